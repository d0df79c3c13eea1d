package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.RollSD1;
import com.valvitra.macrolab.R;

public class RollSD1IconDrawable extends IconDrawable<RollSD1> {

    private final Drawable mBackground;
    private BitmapDrawable mArrow;
    /**
     * Holds the last applied rotation, meaning heading - 90. A call with the same value skips the
     * rebuild.
     * It starts at -5000, which no heading gives in practice, so the first update always builds
     * the arrow.
     */
    private int mRotation = -5000;
    private final Context mContext;

    public RollSD1IconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_rollsd1_bg);
        mArrow = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_roll_arrow);
        mBackground.setFilterBitmap(true);
        addDrawable(mBackground);
        addDrawable(mArrow);
        mContext = context;
        setFilterBitmap(true);
    }

    @Override
    protected void update() {
        // The heading is passed as is, and setRotation applies the offset.
        setRotation(mCommand.getHeading());
    }

    @Override
    public void draw(Canvas canvas) {
        mBackground.setBounds(getBounds());
        Rect arrow_rect = new Rect(getBounds());
        // Only the top moves down, so the arrow is squeezed vertically. A height of 100 gives an
        // arrow 90 tall, starting 10 below the top.
        arrow_rect.top += arrow_rect.height()/10;
        mArrow.setBounds(arrow_rect);

        mBackground.draw(canvas);
        mArrow.draw(canvas);
    }


    public void setRotation(int rotation) {
        // Offset the heading by -90 degrees before rotating the arrow
        rotation -= 90;
        // An unchanged rotation skips the decode and the bitmap allocation.
        if (mRotation != rotation) {
            // Load original bitmap
            Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_roll_arrow);

            // Create result bitmap (ARGB_8888)
            Bitmap new_bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

            // Create a canvas to create a new bitmap with our rotation
            Canvas canvas = new Canvas(new_bitmap);
            // Rotation is about the centre, inside a bitmap the same size as the source. Corners
            // that turn outside it are cut off.
            canvas.rotate(rotation, ((float) original.getWidth()) / 2, ((float) original.getHeight()) / 2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Draw the image with the new paint
            canvas.drawBitmap(original, 0, 0, paint);

            // draw uses this field directly, so the rotated bitmap replaces the one from the
            // constructor.
            mArrow = new BitmapDrawable(new_bitmap);
            mArrow.setAntiAlias(true);
            mArrow.setFilterBitmap(true);
            mRotation = rotation;
        }
    }

}

package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.RollSD1SPD1;
import com.valvitra.macrolab.R;

public class RollSD1SPD1IconDrawable extends IconDrawable<RollSD1SPD1> {

    private final Drawable mBackground;
    private BitmapDrawable mArrow;
    /**
     * Holds the last applied rotation, meaning heading - 90. It is used to skip identical
     * rebuilds.
     * It starts at -5000, which no heading gives in practice, so the first update always builds
     * the arrow.
     */
    private int mRotation = -5000;
    private final Context mContext;

    public RollSD1SPD1IconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_rollsd1spd1_bg);
        mArrow = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_small_roll_arrow);
        addDrawable(mBackground);
        mBackground.setFilterBitmap(true);
        addDrawable(mArrow);
        mContext = context;
    }

    @Override
    protected void update() {
        // The heading is passed as is, and setRotation applies the offset.
        setRotation(mCommand.getHeading());
    }

    @Override
    public void draw(Canvas canvas) {
        mBackground.setBounds(getBounds());
        // The arrow fills the full bounds. Its offset is baked into the bitmap in setRotation.
        mArrow.setBounds(getBounds());

        mBackground.draw(canvas);
        mArrow.draw(canvas);
    }


    public void setRotation(int rotation) {
        // Offset the heading by -90 degrees before rotating the arrow
        rotation -= 90;
        // An unchanged rotation skips the decode and the bitmap allocation.
        if (mRotation != rotation) {
            // Load original bitmap
            Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_small_roll_arrow);

            // Create result bitmap (ARGB_8888)
            Bitmap new_bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

            // Create a canvas to create a new bitmap with our rotation
            Canvas canvas = new Canvas(new_bitmap);
            // Rotation is about the centre, inside a same-sized bitmap. Content turned past the
            // edges is cropped.
            canvas.rotate(rotation, ((float) original.getWidth()) / 2, ((float) original.getHeight()) / 2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Draw the image with the new paint
            canvas.drawBitmap(original, 0, original.getWidth()/40, paint);

            // draw reads this field, so the rebuilt arrow replaces the constructor's one.
            mArrow = new BitmapDrawable(new_bitmap);
            mArrow.setAntiAlias(true);
            mArrow.setFilterBitmap(true);
            mRotation = rotation;
        }
    }

}

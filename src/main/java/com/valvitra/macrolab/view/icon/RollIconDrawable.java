package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.Roll;
import com.valvitra.macrolab.R;

public class RollIconDrawable extends IconDrawable<Roll>   {

    private final Drawable mBackground;
    private BitmapDrawable mArrow;
    /**
     * Only a heading of -4910 yields -5000 after the offset, so in practice the first update
     * always builds a rotated arrow.
     */
    private int mRotation = -5000;
    private final Context mContext;

    public RollIconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_roll_bg);
        mArrow = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_roll_arrow);
        addDrawable(mBackground);
        addDrawable(mArrow);
        mContext = context;
        setFilterBitmap(true);
        mBackground.setFilterBitmap(true);
        mArrow.setFilterBitmap(true);
    }

    @Override
    protected void update() {
        // The heading is passed as is, and setRotation applies the offset.
        setRotation(mCommand.getHeading());
    }

    @Override
    public void draw(Canvas canvas) {
        mBackground.setBounds(new Rect(getBounds()));
        // draw reads the mArrow field, so the bitmap that setRotation swaps in is the one drawn.
        mArrow.setBounds(new Rect(getBounds()));

        mBackground.draw(canvas);
        mArrow.draw(canvas);
    }

    public void setRotation(int rotation) {
        // Offset the heading by -90 degrees before rotating the arrow
        rotation -= 90;
        // Rebuilding is skipped when the rotation is unchanged. This avoids decoding and
        // allocating a bitmap on every update.
        if (mRotation != rotation) {
            // Load original bitmap
            Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_roll_arrow);

            // Create result bitmap (ARGB_8888)
            Bitmap new_bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

            // Create a canvas to create a new bitmap with our rotation
            Canvas canvas = new Canvas(new_bitmap);
            // Positive angles turn clockwise about the bitmap centre. Heading 0 gives -90, and
            // heading 90 gives 0, which is the resource as drawn. Anything rotated past the
            // same-sized canvas is cropped.
            canvas.rotate(rotation, ((float) original.getWidth()) / 2, ((float) original.getHeight()) / 2);

            // Create a new paint with bitmap filtering. This causes the bitmap to be smoothed when rotated
            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            // Draw the image with the new paint
            canvas.drawBitmap(original, 0, 0, paint);

            // This replaces the drawable passed to addDrawable. Only draw() uses the new one.
            mArrow = new BitmapDrawable(new_bitmap);
            mArrow.setAntiAlias(true);
            mArrow.setFilterBitmap(true);
            mRotation = rotation;

        }
    }
}

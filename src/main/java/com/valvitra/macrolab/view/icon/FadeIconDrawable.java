package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;

import com.valvitra.macro.cmd.Fade;
import com.valvitra.macrolab.R;

/**
 * Three layers, drawn in order: the background, a ring tinted translucently, and an opaque centre
 * dot.
 */
public class FadeIconDrawable extends IconDrawable<Fade> {

    private final Drawable mBackground;
    private final Drawable mForeground;
    private final Drawable mMiddleRingShape;
    private final ShapeDrawable mCenterDotShape;

    public FadeIconDrawable(Context context) {
        // Combine the background, a middle ring shape (tinted with a translucent version of the color),
        // and the center dot shape, which fills in the "middle" of the middle ring.
        mBackground = context.getResources().getDrawable(R.drawable.icon_roll_bg);
        mMiddleRingShape = context.getResources().getDrawable(R.drawable.icon_fade_middle).mutate();
        mCenterDotShape = new ShapeDrawable(new OvalShape());
        mForeground = new ScaleDrawable(mCenterDotShape, Gravity.CENTER, 0.7F, 0.7F);
        mForeground.setLevel(1); // Required for non-zero size
        addDrawable(mBackground);
        addDrawable(mMiddleRingShape);
        addDrawable(mForeground);
    }


    @Override
    protected void update() {
        // Each component must be 0..255, or its bits spill into the neighbouring channel.
        int[] colors = mCommand.getColor();

        // Dot is a normal opacity version of the color
        int color = 0xff00;
        // Packs 0xAARRGGBB. With 0xff00 as the seed, r=0x12, g=0x34, b=0x56 gives 0xff123456,
        // which is fully opaque.
        color |= colors[0];
        color <<= 8;
        color |= colors[1];
        color <<= 8;
        color |= colors[2];
        // The colour is opaque, so SRC_OVER covers the dot completely.
        mCenterDotShape.setColorFilter(color, PorterDuff.Mode.SRC_OVER);


        // Ring is a translucent version of the color
        color = 0x8800;
        // The same packing with alpha 0x88. For r=0x12, g=0x34, b=0x56 this gives 0x88123456.
        color |= colors[0];
        color <<= 8;
        color |= colors[1];
        color <<= 8;
        color |= colors[2];
        // SRC_IN keeps the ring's own alpha mask and replaces its colour with the tint.
        mMiddleRingShape.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }


}

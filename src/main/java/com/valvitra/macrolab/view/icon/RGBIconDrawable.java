/*
 * Draws an RGB command's icon as a background with a centered oval at half size, which update
 * tints with the command's color at full opacity.
 */
package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;

import com.valvitra.macro.cmd.RGB;
import com.valvitra.macrolab.R;

public class RGBIconDrawable extends IconDrawable<RGB> {

    private final Drawable mBackground;
    private final Drawable mForeground;
    private final Drawable mShape;

    public RGBIconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_roll_bg);
        mShape = new ShapeDrawable(new OvalShape());
        mForeground = new ScaleDrawable(mShape, Gravity.CENTER, 0.5F, 0.5F);
        mForeground.setLevel(1); // Required for non-zero size
        addDrawable(mBackground);
        addDrawable(mForeground);
    }


    @Override
    protected void update() {
        int[] colors = mCommand.getColor();
        // Packs the three channels into opaque ARGB: for {0x12, 0x34, 0x56}, 0xff00 becomes
        // 0xff12, then 0xff1200, 0xff1234, 0xff123400 and finally 0xff123456. Each entry must lie
        // in 0 to 255, or its extra bits spill into the channel above it.
        int color = 0xff00;
        color |= colors[0];
        color <<= 8;
        color |= colors[1];
        color <<= 8;
        color |= colors[2];
        mShape.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
    }


}

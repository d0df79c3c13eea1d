/*
 * Draws an RGBSD2 command's icon as a background plus a centered oval at 60 percent size, which
 * update colors opaquely from the command. Its own draw sets both bounds and paints the background
 * first, then the oval shifted downward.
 */
package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;

import com.valvitra.macro.cmd.RGBSD2;
import com.valvitra.macrolab.R;

public class RGBSD2IconDrawable extends IconDrawable<RGBSD2> {

    private final Drawable mBackground;
    private final Drawable mForeground;
    private final Drawable mShape;

    public RGBSD2IconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_rgb_sd2_bg);
        mShape = new ShapeDrawable(new OvalShape());
        mForeground = new ScaleDrawable(mShape, Gravity.CENTER, 0.6F, 0.6F);
        mForeground.setLevel(1); // Required for non-zero size
        addDrawable(mBackground);
        addDrawable(mForeground);
    }

    @Override
    public void draw(Canvas canvas) {
        mBackground.setBounds(getBounds());
        Rect fore_bounds = new Rect (getBounds());
        // Moves the oval down by a fifteenth of the height without resizing it; for a 150 pixel
        // tall icon amt is 10, so top and bottom both move 10 pixels lower.
        int amt = fore_bounds.height()/15;
        fore_bounds.top += amt;
        fore_bounds.bottom += amt;
        mForeground.setBounds(fore_bounds);

        mBackground.draw(canvas);
        mForeground.draw(canvas);
    }

    @Override
    protected void update() {
        int[] colors = mCommand.getColor();
        // The leading 0xff ends up as the alpha byte after both shifts, so the oval is opaque.
        int color = 0xff00;
        color |= colors[0];
        color <<= 8;
        color |= colors[1];
        color <<= 8;
        color |= colors[2];
        mShape.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
    }


}

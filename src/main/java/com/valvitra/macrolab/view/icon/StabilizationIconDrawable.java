/*
 * Shows a Stabilization command's icon as one of two drawables, on or off. update reloads the
 * drawable only when the command's flag differs from the cached one, and draw sizes whichever
 * drawable is current to the icon bounds.
 */
package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.Stabilization;
import com.valvitra.macrolab.R;

public class StabilizationIconDrawable extends IconDrawable<Stabilization> {

    private Context mContext;
    private Drawable mDrawable;
    /**
     * Starts true because the constructor loads the "on" drawable, which keeps the flag and the
     * image in step.
     */
    private boolean mStabilized = true;

    public StabilizationIconDrawable(Context context){
        super();
        mContext = context;
        mDrawable = mContext.getResources().getDrawable(R.drawable.icon_stabilization_on);
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.setBounds(getBounds());
        mDrawable.draw(canvas);
    }

    @Override
    protected void update() {
        if(mStabilized != mCommand.getIsStabilized()) {
            mStabilized = mCommand.getIsStabilized();
            mDrawable = mContext.getResources().getDrawable(mStabilized ? R.drawable.icon_stabilization_on : R.drawable.icon_stabilization_off);
        }
    }
}

package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose command icon can be told that its command has changed.
 */
public class IconView extends ImageView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the shown IconDrawable re-read its command, then redraws. Other drawables are only
     * redrawn.
     */
    public void update() {
        Drawable drawable = getDrawable();
        if (drawable instanceof IconDrawable) {
            IconDrawable<?> icon = (IconDrawable<?>) drawable;
            // An icon that never got a command has nothing to re-read.
            if (icon.mCommand != null) {
                icon.update();
            }
        }
        invalidate();
    }
}

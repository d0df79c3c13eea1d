/*
 * Paints a RotateOverTimeSD2 icon: the background stretched to the bounds, then the command's
 * angle written in centered white antialiased text. draw reads whatever string update last stored,
 * starting from an empty one.
 */
package com.valvitra.macrolab.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.RotateOverTimeSD2;
import com.valvitra.macrolab.R;

public class RotateOverTimeSD2IconDrawable extends IconDrawable<RotateOverTimeSD2> {

    private final Drawable mBackground;
    private final Paint mCopyPaint;
    private String mText = "";

    public RotateOverTimeSD2IconDrawable(Context context) {
        mBackground = context.getResources().getDrawable(R.drawable.icon_rotate_over_time_bg);
        mCopyPaint = new Paint();
        mCopyPaint.setTextAlign(Paint.Align.CENTER);
        mCopyPaint.setColor(0xffffffff);
        mCopyPaint.setAntiAlias(true);
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mBackground.setBounds(bounds);
        mBackground.draw(canvas);


        // For bounds 0,0,50,50 the text size is 10, x is 25 and the baseline lands at 30, half the
        // text size below the vertical middle.
        float text_size = bounds.height()/5F;
        mCopyPaint.setTextSize(text_size);
        canvas.drawText(mText, bounds.left+bounds.width()/2, bounds.top+bounds.height()/2+text_size/2F, mCopyPaint);

    }

    @Override
    protected void update() {
        // Stores the angle as decimal text, so 45 is drawn as "45".
        mText = new Short(mCommand.getAngle()).toString();
    }
}

/*
 * Stand-in for the robot library's joystick: a round pad with a puck. The activity hands it
 * touches in window coordinates; while enabled, a touch that starts inside the pad is turned into
 * a distance from the centre (0-1) and an angle (degrees clockwise from up). Disabled, it ignores
 * touches. It starts disabled.
 */
package com.valvitra.joystick.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class JoystickView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private JoystickEventListener mListener;
    private boolean mEnabled;
    private boolean mTracking;
    /** The puck's offset from the centre, in pixels, limited to the pad. */
    private float mPuckX;
    private float mPuckY;

    public JoystickView(Context context) {
        super(context);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJoystickEventListener(JoystickEventListener listener) {
        mListener = listener;
    }

    public void enable() {
        mEnabled = true;
    }

    /** Ignores touches from now on; a drag under way ends. */
    public void disable() {
        mEnabled = false;
        if (mTracking) {
            end();
        }
    }

    private float padRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** Takes a touch whose positions are in window coordinates. */
    public void interpretMotionEvent(MotionEvent event) {
        if (!mEnabled) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        float dx = event.getX() - location[0] - getWidth() / 2f;
        float dy = event.getY() - location[1] - getHeight() / 2f;
        float radius = padRadius();
        double distance = Math.hypot(dx, dy);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (radius > 0 && distance <= radius) {
                    mTracking = true;
                    if (mListener != null) {
                        mListener.onJoystickBegan();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    double scale = distance > radius ? radius / distance : 1;
                    mPuckX = (float) (dx * scale);
                    mPuckY = (float) (dy * scale);
                    invalidate();
                    double angle = Math.toDegrees(Math.atan2(dx, -dy));
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (mListener != null) {
                        mListener.onJoystickMoved(Math.min(1, distance / radius), angle);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    end();
                }
                break;
            default:
                break;
        }
    }

    private void end() {
        mTracking = false;
        mPuckX = 0;
        mPuckY = 0;
        invalidate();
        if (mListener != null) {
            mListener.onJoystickEnded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = padRadius();
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(96, 128, 128, 128));
        canvas.drawCircle(x, y, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x + mPuckX * 2 / 3, y + mPuckY * 2 / 3, radius / 3, mPaint);
    }
}

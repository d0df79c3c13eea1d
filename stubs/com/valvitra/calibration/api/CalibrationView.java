/*
 * Stand-in for the robot library's calibration overlay. A press on its CalibrationImageButtonView
 * starts calibration; the touches the activity then hands to interpretMotionEvent turn the drag
 * around the button's centre into an angle (degrees clockwise from up) until the finger lifts.
 * While calibrating it draws a plain ring around the button.
 */
package com.valvitra.calibration.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CalibrationView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mInnerColor = Color.WHITE;
    private int mOuterColor = Color.BLUE;
    private boolean mShowGlow;
    private boolean mEnabled;
    private boolean mCalibrating;
    private CalibrationEventListener mListener;
    /** The button's centre on screen while calibrating. */
    private float mCentreX;
    private float mCentreY;
    private float mAngle;

    public CalibrationView(Context context) {
        super(context);
    }

    public CalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int innerColor, int outerColor) {
        mInnerColor = innerColor;
        mOuterColor = outerColor;
        invalidate();
    }

    public void setShowGlow(boolean showGlow) {
        mShowGlow = showGlow;
        invalidate();
    }

    /** Lets a button press start calibration. */
    public void enable() {
        mEnabled = true;
    }

    public boolean isCalibrating() {
        return mCalibrating;
    }

    public void setCalibrationEventListener(CalibrationEventListener listener) {
        mListener = listener;
    }

    /** Starts calibration around the given button, if enabled and not already calibrating. */
    boolean begin(View button) {
        if (!mEnabled || mCalibrating) {
            return false;
        }
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        mCentreX = location[0] + button.getWidth() / 2f;
        mCentreY = location[1] + button.getHeight() / 2f;
        mAngle = 0;
        mCalibrating = true;
        invalidate();
        if (mListener != null) {
            mListener.onCalibrationBegan();
        }
        return true;
    }

    /** Takes a touch (screen positions are read) while calibrating; ignores it otherwise. */
    public void interpretMotionEvent(MotionEvent event) {
        if (!mCalibrating) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                double degrees = Math.toDegrees(
                        Math.atan2(event.getRawX() - mCentreX, mCentreY - event.getRawY()));
                mAngle = (float) (((Math.round(degrees) % 360) + 360) % 360);
                invalidate();
                if (mListener != null) {
                    mListener.onCalibrationChanged(mAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCalibrating = false;
                invalidate();
                if (mListener != null) {
                    mListener.onCalibrationEnded();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCalibrating) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = mCentreX - location[0];
        float y = mCentreY - location[1];
        float density = getResources().getDisplayMetrics().density;
        float radius = 60 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        if (mShowGlow) {
            mPaint.setColor(mOuterColor);
            mPaint.setAlpha(80);
            mPaint.setStrokeWidth(16 * density);
            canvas.drawCircle(x, y, radius, mPaint);
        }
        mPaint.setColor(mOuterColor);
        mPaint.setStrokeWidth(6 * density);
        canvas.drawCircle(x, y, radius, mPaint);
        mPaint.setColor(mInnerColor);
        mPaint.setStrokeWidth(2 * density);
        canvas.drawCircle(x, y, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        double rad = Math.toRadians(mAngle);
        canvas.drawCircle(x + (float) (radius * Math.sin(rad)), y - (float) (radius * Math.cos(rad)),
                8 * density, mPaint);
    }
}

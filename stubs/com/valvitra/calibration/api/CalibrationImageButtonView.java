/*
 * Stand-in for the robot library's calibration button: pressing it starts calibration on its
 * CalibrationView, around the button's centre.
 */
package com.valvitra.calibration.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class CalibrationImageButtonView extends ImageButton {
    private CalibrationView mCalibrationView;

    public CalibrationImageButtonView(Context context) {
        super(context);
    }

    public CalibrationImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalibrationView(CalibrationView calibrationView) {
        mCalibrationView = calibrationView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mCalibrationView != null
                && mCalibrationView.begin(this)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Stand-in for the robot library's listener of calibration drags.
 */
package com.valvitra.calibration.api;

public interface CalibrationEventListener {
    void onCalibrationBegan();

    /** @param angle degrees clockwise from up, 0-359 */
    void onCalibrationChanged(float angle);

    void onCalibrationEnded();
}

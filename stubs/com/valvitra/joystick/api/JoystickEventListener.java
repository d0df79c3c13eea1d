/*
 * Stand-in for the robot library's listener of joystick drags.
 */
package com.valvitra.joystick.api;

public interface JoystickEventListener {
    void onJoystickBegan();

    /**
     * @param distanceFromCenter 0 at the centre to 1 at the pad's edge (and beyond)
     * @param angle degrees clockwise from up, 0 to under 360
     */
    void onJoystickMoved(double distanceFromCenter, double angle);

    void onJoystickEnded();
}

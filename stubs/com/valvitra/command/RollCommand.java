/*
 * Stand-in for the robot library's roll command: drive at a heading (degrees) and speed (0-1).
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class RollCommand extends DeviceCommand {

    public enum State {
        GO,
        STOP,
        CALIBRATE
    }

    private final float mHeading;
    private final float mSpeed;
    private final State mState;

    public RollCommand(float heading, float speed, State state) {
        mHeading = heading;
        mSpeed = speed;
        mState = state;
    }

    public float getHeading() {
        return mHeading;
    }

    @Override
    protected String values() {
        return "heading=" + mHeading + ", speed=" + mSpeed + ", state=" + mState;
    }
}

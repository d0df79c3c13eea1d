/*
 * Stand-in for the robot library's convenience wrapper of a robot: it forwards commands and
 * remembers the heading of the last roll it sent.
 */
package com.valvitra;

import com.valvitra.command.RollCommand;
import com.valvitra.common.Robot;
import com.valvitra.common.internal.DeviceCommand;

public class ConvenienceRobot {
    private final Robot mRobot;
    private float mLastHeading;

    public ConvenienceRobot(Robot robot) {
        mRobot = robot;
    }

    public void sendCommand(DeviceCommand command) {
        if (command instanceof RollCommand) {
            mLastHeading = ((RollCommand) command).getHeading();
        }
        mRobot.sendCommand(command);
    }

    /** The heading of the last RollCommand sent through this wrapper, 0 before any. */
    public float getLastHeading() {
        return mLastHeading;
    }
}

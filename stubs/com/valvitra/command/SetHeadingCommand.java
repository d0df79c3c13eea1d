/*
 * Stand-in for the robot library's command that makes the given heading (degrees) the robot's 0.
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class SetHeadingCommand extends DeviceCommand {
    private final float mHeading;

    public SetHeadingCommand(float heading) {
        mHeading = heading;
    }

    @Override
    protected String values() {
        return "heading=" + mHeading;
    }
}

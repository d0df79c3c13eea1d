/*
 * Stand-in for the robot library's command that turns stabilization on or off.
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class StabilizationCommand extends DeviceCommand {
    private final boolean mOn;

    public StabilizationCommand(boolean on) {
        mOn = on;
    }

    @Override
    protected String values() {
        return "on=" + mOn;
    }
}

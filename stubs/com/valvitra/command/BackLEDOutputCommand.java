/*
 * Stand-in for the robot library's back LED command: brightness 0-1.
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class BackLEDOutputCommand extends DeviceCommand {
    private final float mBrightness;

    public BackLEDOutputCommand(float brightness) {
        mBrightness = brightness;
    }

    @Override
    protected String values() {
        return "brightness=" + mBrightness;
    }
}

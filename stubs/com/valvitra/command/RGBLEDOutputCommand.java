/*
 * Stand-in for the robot library's main LED colour command (red, green, blue 0-255).
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class RGBLEDOutputCommand extends DeviceCommand {
    private final int mRed;
    private final int mGreen;
    private final int mBlue;

    public RGBLEDOutputCommand(int red, int green, int blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    protected String values() {
        return "red=" + mRed + ", green=" + mGreen + ", blue=" + mBlue;
    }
}

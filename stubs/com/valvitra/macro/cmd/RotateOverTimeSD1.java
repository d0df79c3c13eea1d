/*
 * Stand-in for the robot library's RotateOverTimeSD1 macro command: turns the heading by its angle over the saved delay 1.
 */
package com.valvitra.macro.cmd;

public class RotateOverTimeSD1 extends AngleOnlyCommand {
    static final byte ID = 26;

    public RotateOverTimeSD1(int angle) {
        super(angle);
    }

    public RotateOverTimeSD1(byte[] bytes) {
        super(bytes, ID);
    }

    public static byte getCommandID() {
        return ID;
    }

    @Override
    public byte getCommandId() {
        return ID;
    }

    @Override
    public String getName() {
        return "Rotate Over Time, Saved Delay 1";
    }
}

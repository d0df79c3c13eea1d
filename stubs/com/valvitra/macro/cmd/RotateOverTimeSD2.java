/*
 * Stand-in for the robot library's RotateOverTimeSD2 macro command: turns the heading by its angle over the saved delay 2.
 */
package com.valvitra.macro.cmd;

public class RotateOverTimeSD2 extends AngleOnlyCommand {
    static final byte ID = 27;

    public RotateOverTimeSD2(int angle) {
        super(angle);
    }

    public RotateOverTimeSD2(byte[] bytes) {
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
        return "Rotate Over Time, Saved Delay 2";
    }
}

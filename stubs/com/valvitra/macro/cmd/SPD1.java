/*
 * Stand-in for the robot library's SPD1 macro command: saves the speed the SPD1 commands use.
 */
package com.valvitra.macro.cmd;

public class SPD1 extends SpeedOnlyCommand {
    static final byte ID = 14;

    public SPD1(float speed) {
        super(speed);
    }

    public SPD1(byte[] bytes) {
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
        return "Saved Speed 1";
    }
}

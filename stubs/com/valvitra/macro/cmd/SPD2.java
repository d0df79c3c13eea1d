/*
 * Stand-in for the robot library's SPD2 macro command: saves the speed the SPD2 commands use.
 */
package com.valvitra.macro.cmd;

public class SPD2 extends SpeedOnlyCommand {
    static final byte ID = 15;

    public SPD2(float speed) {
        super(speed);
    }

    public SPD2(byte[] bytes) {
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
        return "Saved Speed 2";
    }
}

/*
 * Stand-in for the robot library's SD2 macro command: saves the delay the SD2 commands use.
 */
package com.valvitra.macro.cmd;

public class SD2 extends DelayOnlyCommand {
    static final byte ID = 13;

    public SD2(int delay) {
        super(delay);
    }

    public SD2(byte[] bytes) {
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
        return "Saved Delay 2";
    }
}

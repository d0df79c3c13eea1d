/*
 * Stand-in for the robot library's SD1 macro command: saves the delay the SD1 commands use.
 */
package com.valvitra.macro.cmd;

public class SD1 extends DelayOnlyCommand {
    static final byte ID = 12;

    public SD1(int delay) {
        super(delay);
    }

    public SD1(byte[] bytes) {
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
        return "Saved Delay 1";
    }
}

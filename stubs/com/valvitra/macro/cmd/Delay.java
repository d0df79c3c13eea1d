/*
 * Stand-in for the robot library's Delay macro command: waits its delay.
 */
package com.valvitra.macro.cmd;

public class Delay extends DelayOnlyCommand {
    static final byte ID = 10;

    public Delay(int delay) {
        super(delay);
    }

    public Delay(byte[] bytes) {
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
        return "Delay";
    }
}

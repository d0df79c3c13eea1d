/*
 * Stand-in for the robot library's Stop macro command: stops rolling, then waits its delay.
 */
package com.valvitra.macro.cmd;

public class Stop extends DelayOnlyCommand {
    static final byte ID = 5;

    public Stop(int delay) {
        super(delay);
    }

    public Stop(byte[] bytes) {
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
        return "Stop";
    }
}

/*
 * Stand-in for the robot library's WaitUntilStop macro command: waits until the robot stops, at most its delay.
 */
package com.valvitra.macro.cmd;

public class WaitUntilStop extends DelayOnlyCommand {
    static final byte ID = 11;

    public WaitUntilStop(int delay) {
        super(delay);
    }

    public WaitUntilStop(byte[] bytes) {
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
        return "Wait Until Stopped";
    }
}

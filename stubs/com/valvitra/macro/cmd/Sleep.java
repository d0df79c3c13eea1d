/*
 * Stand-in for the robot library's Sleep macro command: puts the robot to sleep after its delay.
 */
package com.valvitra.macro.cmd;

public class Sleep extends DelayOnlyCommand {
    static final byte ID = 17;

    public Sleep(int delay) {
        super(delay);
    }

    public Sleep(byte[] bytes) {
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
        return "Sleep";
    }
}

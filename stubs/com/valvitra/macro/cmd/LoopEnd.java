/*
 * Stand-in for the robot library's LoopEnd macro command: ends the loop of the last LoopStart.
 */
package com.valvitra.macro.cmd;

public class LoopEnd extends MacroCommand {
    static final byte ID = 21;

    public LoopEnd() {
    }

    public LoopEnd(byte[] bytes) {
        read(bytes, ID);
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
        return "Loop End";
    }

    @Override
    public String getSettingsString() {
        return "";
    }

    @Override
    public byte[] getByteRepresentation() {
        return new byte[] { ID };
    }
}

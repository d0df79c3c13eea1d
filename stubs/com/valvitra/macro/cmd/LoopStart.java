/*
 * Stand-in for the robot library's LoopStart macro command: the commands up to the matching
 * LoopEnd run count times (one byte).
 */
package com.valvitra.macro.cmd;

public class LoopStart extends MacroCommand {
    static final byte ID = 20;

    private int mCount;

    public LoopStart(int count) {
        setCount(count);
    }

    public LoopStart(byte[] bytes) {
        mCount = u8(read(bytes, ID));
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
        return "Loop Start";
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = clamp(count, 0, MAX_BYTE);
    }

    @Override
    public String getSettingsString() {
        return mCount + "x";
    }

    @Override
    public byte[] getByteRepresentation() {
        return write(ID, 2).put((byte) mCount).array();
    }
}

/*
 * Part of the stand-in for the robot library's macro commands: the shared body of the commands
 * whose only value is a delay in milliseconds (two bytes).
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

abstract class DelayOnlyCommand extends MacroCommand {
    private int mDelay;

    DelayOnlyCommand(int delay) {
        setDelay(delay);
    }

    DelayOnlyCommand(byte[] bytes, byte id) {
        mDelay = u16(read(bytes, id));
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(getCommandId(), 3);
        out.putShort((short) mDelay);
        return out.array();
    }
}

/*
 * Stand-in for the robot library's RotationRate macro command: sets how fast the robot turns,
 * kept in hundredths (two bytes).
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class RotationRate extends MacroCommand {
    static final byte ID = 18;

    private int mRate;

    public RotationRate(float rate) {
        setRotationRate(rate);
    }

    public RotationRate(byte[] bytes) {
        mRate = u16(read(bytes, ID));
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
        return "Rotation Rate";
    }

    public float getRotationRate() {
        return mRate / 100f;
    }

    public void setRotationRate(float rate) {
        mRate = hundredths(rate, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return mRate / 100 + "." + (mRate % 100 < 10 ? "0" : "") + mRate % 100;
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 3);
        out.putShort((short) mRate);
        return out.array();
    }
}

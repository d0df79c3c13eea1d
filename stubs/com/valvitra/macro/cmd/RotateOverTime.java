/*
 * Stand-in for the robot library's RotateOverTime macro command: turns the heading by a signed
 * angle over its duration.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class RotateOverTime extends MacroCommand {
    static final byte ID = 25;

    private short mAngle;
    private int mDuration;

    public RotateOverTime(int angle, int duration) {
        setAngle(angle);
        setDuration(duration);
    }

    public RotateOverTime(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        mAngle = in.getShort();
        mDuration = u16(in);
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
        return "Rotate Over Time";
    }

    public short getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        mAngle = (short) clamp(angle, Short.MIN_VALUE, Short.MAX_VALUE);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = clamp(duration, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return degrees(mAngle) + ", " + millis(mDuration);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 5);
        out.putShort(mAngle).putShort((short) mDuration);
        return out.array();
    }
}

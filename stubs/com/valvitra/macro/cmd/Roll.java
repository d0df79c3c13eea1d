/*
 * Stand-in for the robot library's Roll macro command: rolls at a speed toward a heading, then
 * waits its delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class Roll extends MacroCommand {
    static final byte ID = 1;

    private int mSpeed;
    private int mHeading;
    private int mDelay;

    public Roll(float speed, int heading, int delay) {
        setSpeed(speed);
        setHeading(heading);
        setDelay(delay);
    }

    public Roll(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        mSpeed = u8(in);
        mHeading = u16(in);
        mDelay = u16(in);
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
        return "Roll";
    }

    public float getSpeed() {
        return mSpeed / 100f;
    }

    public void setSpeed(float speed) {
        mSpeed = hundredths(speed, MAX_BYTE);
    }

    public int getHeading() {
        return mHeading;
    }

    public void setHeading(int heading) {
        mHeading = clamp(heading, 0, MAX_SHORT);
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return percent(mSpeed) + ", " + degrees(mHeading) + ", " + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 6);
        out.put((byte) mSpeed).putShort((short) mHeading).putShort((short) mDelay);
        return out.array();
    }
}

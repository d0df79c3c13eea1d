/*
 * Stand-in for the robot library's RollSD1 macro command: rolls at a speed toward a heading, then
 * waits the saved delay 1.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class RollSD1 extends MacroCommand {
    static final byte ID = 2;

    private int mSpeed;
    private int mHeading;

    public RollSD1(float speed, int heading) {
        setSpeed(speed);
        setHeading(heading);
    }

    public RollSD1(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        mSpeed = u8(in);
        mHeading = u16(in);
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
        return "Roll Saved Delay 1";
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

    @Override
    public String getSettingsString() {
        return percent(mSpeed) + ", " + degrees(mHeading);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 4);
        out.put((byte) mSpeed).putShort((short) mHeading);
        return out.array();
    }
}

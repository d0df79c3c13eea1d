/*
 * Stand-in for the robot library's Calibrate macro command: takes a heading as the new forward
 * direction, then waits its delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class Calibrate extends MacroCommand {
    static final byte ID = 16;

    private int mHeading;
    private int mDelay;

    public Calibrate(int heading, int delay) {
        setHeading(heading);
        setDelay(delay);
    }

    public Calibrate(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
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
        return "Set Orientation";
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
        return degrees(mHeading) + ", " + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 5);
        out.putShort((short) mHeading).putShort((short) mDelay);
        return out.array();
    }
}

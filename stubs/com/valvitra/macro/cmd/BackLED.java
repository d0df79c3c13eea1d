/*
 * Stand-in for the robot library's BackLED macro command: sets the back light's intensity, then
 * waits its delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class BackLED extends MacroCommand {
    static final byte ID = 9;

    private int mIntensity;
    private int mDelay;

    public BackLED(int intensity, int delay) {
        setIntensity(intensity);
        setDelay(delay);
    }

    public BackLED(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        mIntensity = u8(in);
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
        return "Back LED";
    }

    /** 0 to 255. */
    public int getIntensity() {
        return mIntensity;
    }

    public void setIntensity(int intensity) {
        mIntensity = clamp(intensity, 0, MAX_BYTE);
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return percent((int) (mIntensity / 255.0f * 100)) + ", " + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 4);
        out.put((byte) mIntensity).putShort((short) mDelay);
        return out.array();
    }
}

/*
 * Stand-in for the robot library's Fade macro command: fades the main light to a colour over its
 * duration.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class Fade extends ColorCommand {
    static final byte ID = 8;

    private int mDuration;

    public Fade(int r, int g, int b, int duration) {
        super(r, g, b);
        setDuration(duration);
    }

    public Fade(byte[] bytes) {
        this(read(bytes, ID));
    }

    private Fade(ByteBuffer in) {
        super(in);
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
        return "Fade";
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = clamp(duration, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return colorText() + ", " + millis(mDuration);
    }

    @Override
    public byte[] getByteRepresentation() {
        return writeColor(6).putShort((short) mDuration).array();
    }
}

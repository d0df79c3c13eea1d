/*
 * Stand-in for the robot library's RGB macro command: sets the main light's colour, then waits its
 * delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class RGB extends ColorCommand {
    static final byte ID = 6;

    private int mDelay;

    public RGB(int r, int g, int b, int delay) {
        super(r, g, b);
        setDelay(delay);
    }

    public RGB(byte[] bytes) {
        this(read(bytes, ID));
    }

    private RGB(ByteBuffer in) {
        super(in);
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
        return "RGB";
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return colorText() + ", " + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        return writeColor(6).putShort((short) mDelay).array();
    }
}

/*
 * Part of the stand-in for the robot library's macro commands: the shared colour of the RGB,
 * RGBSD2 and Fade commands, one byte per channel.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

abstract class ColorCommand extends MacroCommand {
    private final int[] mColor = new int[3];

    ColorCommand(int r, int g, int b) {
        setColor(r, g, b);
    }

    /** Reads the colour; the returned reader is positioned after it. */
    ColorCommand(ByteBuffer in) {
        for (int i = 0; i < 3; i++) {
            mColor[i] = u8(in);
        }
    }

    /** The colour as {r, g, b}, each 0 to 255. */
    public int[] getColor() {
        return mColor.clone();
    }

    public void setColor(int r, int g, int b) {
        mColor[0] = clamp(r, 0, MAX_BYTE);
        mColor[1] = clamp(g, 0, MAX_BYTE);
        mColor[2] = clamp(b, 0, MAX_BYTE);
    }

    /** A writer of the given total length with the id and the colour written. */
    ByteBuffer writeColor(int length) {
        return write(getCommandId(), length).put((byte) mColor[0]).put((byte) mColor[1]).put((byte) mColor[2]);
    }

    String colorText() {
        return color(mColor);
    }
}

/*
 * Stand-in for the robot library's RGBSD2 macro command: sets the main light's colour, then waits
 * the saved delay 2.
 */
package com.valvitra.macro.cmd;

public class RGBSD2 extends ColorCommand {
    static final byte ID = 7;

    public RGBSD2(int r, int g, int b) {
        super(r, g, b);
    }

    public RGBSD2(byte[] bytes) {
        super(read(bytes, ID));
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
        return "RGB Saved Delay 2";
    }

    @Override
    public String getSettingsString() {
        return colorText();
    }

    @Override
    public byte[] getByteRepresentation() {
        return writeColor(4).array();
    }
}

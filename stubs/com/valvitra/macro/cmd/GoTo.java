/*
 * Stand-in for the robot library's GoTo macro command: goes on with the macro stored under a
 * target id (one byte).
 */
package com.valvitra.macro.cmd;

public class GoTo extends MacroCommand {
    static final byte ID = 28;

    private final int mTarget;

    public GoTo(int target) {
        mTarget = clamp(target, 0, MAX_BYTE);
    }

    public GoTo(byte[] bytes) {
        mTarget = u8(read(bytes, ID));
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
        return "GoTo";
    }

    @Override
    public String getSettingsString() {
        return "macro " + mTarget;
    }

    @Override
    public byte[] getByteRepresentation() {
        return write(ID, 2).put((byte) mTarget).array();
    }
}

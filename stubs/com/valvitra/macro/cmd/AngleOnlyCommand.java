/*
 * Part of the stand-in for the robot library's macro commands: the shared body of the commands
 * whose only value is a signed angle in degrees (a signed short).
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

abstract class AngleOnlyCommand extends MacroCommand {
    private short mAngle;

    AngleOnlyCommand(int angle) {
        setAngle(angle);
    }

    AngleOnlyCommand(byte[] bytes, byte id) {
        mAngle = read(bytes, id).getShort();
    }

    public short getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        mAngle = (short) clamp(angle, Short.MIN_VALUE, Short.MAX_VALUE);
    }

    @Override
    public String getSettingsString() {
        return degrees(mAngle);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(getCommandId(), 3);
        out.putShort(mAngle);
        return out.array();
    }
}

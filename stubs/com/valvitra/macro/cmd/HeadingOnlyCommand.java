/*
 * Part of the stand-in for the robot library's macro commands: the shared body of the commands
 * whose only value is a heading in degrees (two bytes).
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

abstract class HeadingOnlyCommand extends MacroCommand {
    private int mHeading;

    HeadingOnlyCommand(int heading) {
        setHeading(heading);
    }

    HeadingOnlyCommand(byte[] bytes, byte id) {
        mHeading = u16(read(bytes, id));
    }

    public int getHeading() {
        return mHeading;
    }

    public void setHeading(int heading) {
        mHeading = clamp(heading, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return degrees(mHeading);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(getCommandId(), 3);
        out.putShort((short) mHeading);
        return out.array();
    }
}

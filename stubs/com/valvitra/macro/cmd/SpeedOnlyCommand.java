/*
 * Part of the stand-in for the robot library's macro commands: the shared body of the commands
 * whose only value is a speed, 0 to 1 kept in hundredths (one byte).
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

abstract class SpeedOnlyCommand extends MacroCommand {
    private int mSpeed;

    SpeedOnlyCommand(float speed) {
        setSpeed(speed);
    }

    SpeedOnlyCommand(byte[] bytes, byte id) {
        mSpeed = u8(read(bytes, id));
    }

    public float getSpeed() {
        return mSpeed / 100f;
    }

    public void setSpeed(float speed) {
        mSpeed = hundredths(speed, MAX_BYTE);
    }

    @Override
    public String getSettingsString() {
        return percent(mSpeed);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(getCommandId(), 2);
        out.put((byte) mSpeed);
        return out.array();
    }
}

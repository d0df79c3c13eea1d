/*
 * Stand-in for the robot library's RawMotor macro command: drives each motor with its own mode and
 * power (0 to 255), then waits its delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class RawMotor extends MacroCommand {
    static final byte ID = 24;

    /** Written as its ordinal. */
    public enum DriveMode { OFF, FORWARD, REVERSE, BRAKE, IGNORE }

    private DriveMode mLeftMode;
    private int mLeftPower;
    private DriveMode mRightMode;
    private int mRightPower;
    private int mDelay;

    public RawMotor(DriveMode leftMode, int leftPower, DriveMode rightMode, int rightPower, int delay) {
        setLeftDriveMode(leftMode);
        setLeftPower(leftPower);
        setRightDriveMode(rightMode);
        setRightPower(rightPower);
        setDelay(delay);
    }

    public RawMotor(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        mLeftMode = mode(u8(in));
        mLeftPower = u8(in);
        mRightMode = mode(u8(in));
        mRightPower = u8(in);
        mDelay = u16(in);
    }

    private static DriveMode mode(int ordinal) {
        if (ordinal >= DriveMode.values().length) {
            throw new IllegalArgumentException("Drive mode " + ordinal + ".");
        }
        return DriveMode.values()[ordinal];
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
        return "Raw Motor";
    }

    public DriveMode getLeftDriveMode() {
        return mLeftMode;
    }

    /** A null mode is kept as OFF. */
    public void setLeftDriveMode(DriveMode mode) {
        mLeftMode = mode == null ? DriveMode.OFF : mode;
    }

    public int getLeftPower() {
        return mLeftPower;
    }

    public void setLeftPower(int power) {
        mLeftPower = clamp(power, 0, MAX_BYTE);
    }

    public DriveMode getRightDriveMode() {
        return mRightMode;
    }

    public void setRightDriveMode(DriveMode mode) {
        mRightMode = mode == null ? DriveMode.OFF : mode;
    }

    public int getRightPower() {
        return mRightPower;
    }

    public void setRightPower(int power) {
        mRightPower = clamp(power, 0, MAX_BYTE);
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return "L " + mLeftMode + " " + mLeftPower + ", R " + mRightMode + " " + mRightPower + ", "
                + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 7);
        out.put((byte) mLeftMode.ordinal()).put((byte) mLeftPower);
        out.put((byte) mRightMode.ordinal()).put((byte) mRightPower).putShort((short) mDelay);
        return out.array();
    }
}

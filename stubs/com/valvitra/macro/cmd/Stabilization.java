/*
 * Stand-in for the robot library's Stabilization macro command: turns the robot's self-levelling
 * on or off, then waits its delay.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;

public class Stabilization extends MacroCommand {
    static final byte ID = 23;

    private boolean mStabilized;
    private int mDelay;

    public Stabilization(boolean stabilized, int delay) {
        setStabilization(stabilized);
        setDelay(delay);
    }

    public Stabilization(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        int flag = u8(in);
        if (flag > 1) {
            throw new IllegalArgumentException("Stabilization flag " + flag + ".");
        }
        mStabilized = flag == 1;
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
        return "Stabilization";
    }

    public boolean getIsStabilized() {
        return mStabilized;
    }

    public void setStabilization(boolean stabilized) {
        mStabilized = stabilized;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = clamp(delay, 0, MAX_SHORT);
    }

    @Override
    public String getSettingsString() {
        return (mStabilized ? "on" : "off") + ", " + millis(mDelay);
    }

    @Override
    public byte[] getByteRepresentation() {
        ByteBuffer out = write(ID, 4);
        out.put((byte) (mStabilized ? 1 : 0)).putShort((short) mDelay);
        return out.array();
    }
}

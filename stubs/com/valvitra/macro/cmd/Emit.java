/*
 * Stand-in for the robot library's Emit macro command: makes the robot report its id (0 to 255)
 * to the app when the macro reaches it.
 */
package com.valvitra.macro.cmd;

public class Emit extends MacroCommand {
    static final byte ID = 19;

    private int mIdentifier;

    public Emit(int identifier) {
        setIdentifier(identifier);
    }

    public Emit(byte[] bytes) {
        mIdentifier = u8(read(bytes, ID));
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
        return "Emit";
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(int identifier) {
        mIdentifier = clamp(identifier, 0, MAX_BYTE);
    }

    @Override
    public String getSettingsString() {
        return "id " + mIdentifier;
    }

    @Override
    public byte[] getByteRepresentation() {
        return write(ID, 2).put((byte) mIdentifier).array();
    }
}

/*
 * Stand-in for the robot library's RollSD1SPD1 macro command: rolls at the saved speed 1 toward its heading, then waits the saved delay 1.
 */
package com.valvitra.macro.cmd;

public class RollSD1SPD1 extends HeadingOnlyCommand {
    static final byte ID = 3;

    public RollSD1SPD1(int heading) {
        super(heading);
    }

    public RollSD1SPD1(byte[] bytes) {
        super(bytes, ID);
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
        return "Roll Saved Delay 1, Saved Speed 1";
    }
}

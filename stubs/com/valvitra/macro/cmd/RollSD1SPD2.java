/*
 * Stand-in for the robot library's RollSD1SPD2 macro command: rolls at the saved speed 2 toward its heading, then waits the saved delay 1.
 */
package com.valvitra.macro.cmd;

public class RollSD1SPD2 extends HeadingOnlyCommand {
    static final byte ID = 4;

    public RollSD1SPD2(int heading) {
        super(heading);
    }

    public RollSD1SPD2(byte[] bytes) {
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
        return "Roll Saved Delay 1, Saved Speed 2";
    }
}

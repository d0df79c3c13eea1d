/*
 * Part of the stand-in for the robot library's macro support: the shared body of the robot
 * commands that carry a piece of a macro's bytes. The robot adds the piece to the macro it is
 * loading; the last piece completes it and, with the run flag, starts it.
 */
package com.valvitra.macro;

import com.valvitra.common.Robot;
import com.valvitra.common.internal.DeviceCommand;

public abstract class MacroPieceCommand extends DeviceCommand {
    private final int mOffset;
    private final byte[] mPiece;
    private final boolean mLast;
    private final boolean mRun;

    MacroPieceCommand(int offset, byte[] piece, boolean last, boolean run) {
        mOffset = offset;
        mPiece = piece.clone();
        mLast = last;
        mRun = run;
    }

    @Override
    public void actOn(Robot robot) {
        RobotMacroMemory.of(robot).receive(robot, mOffset, mPiece, mLast, mRun);
    }

    @Override
    protected String values() {
        return "offset=" + mOffset + ", bytes=" + mPiece.length + (mLast ? ", last" : "") + (mRun ? ", run" : "");
    }
}

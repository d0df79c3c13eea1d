/*
 * Part of the stand-in for the robot library's macro support: the message a robot sends when its
 * running macro reaches an Emit command.
 */
package com.valvitra.macro;

import com.valvitra.common.internal.AsyncMessage;

public class MacroEmitMessage extends AsyncMessage {
    private final int mEmitId;

    public MacroEmitMessage(int emitId) {
        mEmitId = emitId;
    }

    public int getEmitId() {
        return mEmitId;
    }

    @Override
    public String toString() {
        return "MacroEmitMessage(id=" + mEmitId + ")";
    }
}

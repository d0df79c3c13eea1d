/*
 * Part of the stand-in for the robot library's macro support: a small piece of a macro streamed to
 * the robot one after another (CachedStreaming mode).
 */
package com.valvitra.macro;

public class StreamMacroPieceCommand extends MacroPieceCommand {

    public StreamMacroPieceCommand(int offset, byte[] piece, boolean last, boolean run) {
        super(offset, piece, last, run);
    }
}

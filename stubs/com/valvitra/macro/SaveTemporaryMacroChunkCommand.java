/*
 * Part of the stand-in for the robot library's macro support: a chunk of a macro sent whole to be
 * kept as the robot's temporary macro (Chunky mode).
 */
package com.valvitra.macro;

public class SaveTemporaryMacroChunkCommand extends MacroPieceCommand {

    public SaveTemporaryMacroChunkCommand(int offset, byte[] chunk, boolean last, boolean run) {
        super(offset, chunk, last, run);
    }
}

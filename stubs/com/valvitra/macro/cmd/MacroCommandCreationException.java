/*
 * Stand-in for the robot library's macro command creation error: a macro's bytes could not be
 * turned into commands (unknown command id, bytes cut short) or a command could not be built.
 */
package com.valvitra.macro.cmd;

public class MacroCommandCreationException extends Exception {

    public MacroCommandCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}

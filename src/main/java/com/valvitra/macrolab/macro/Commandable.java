package com.valvitra.macrolab.macro;

import com.valvitra.macro.cmd.MacroCommand;

/**
 * An interface for objects that allow a single MacroCommand to be exposed
 */
public interface Commandable {
    /**
     * CommandWrapper rebuilds its displayed title from each command passed here.
     */
    public void setCommand( MacroCommand command );
    public MacroCommand getCommand();
}

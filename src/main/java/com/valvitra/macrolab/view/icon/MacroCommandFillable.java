/*
 * Contract for an object that refreshes itself from a macro command of type T.
 */
package com.valvitra.macrolab.view.icon;

import com.valvitra.macro.cmd.MacroCommand;

public interface MacroCommandFillable<T extends MacroCommand>  {
    public void update(T command);
}

/*
 * Contract for the command factories here. Setters return the factory so configuration can be
 * chained, and create or createFromBytes turns the current settings into a CommandWrapper.
 */
package com.valvitra.macrolab.macro.command;

import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.AbstractPropertiesEditView;

public interface CommandWrapperFactory {

    CommandWrapperFactory setMacroCommand(MacroCommand command);

    CommandWrapperFactory setDescription(String description);

    CommandWrapperFactory setIcon(Drawable iconDrawable);

    CommandWrapper create();
    /**
     * Implementations in this package decode the bytes into their own command type, store it as
     * the current command, then delegate to create.
     */
    CommandWrapper createFromBytes(byte[] bytes);

    CommandWrapperFactory setPropertiesView(AbstractPropertiesEditView view);

    CommandWrapperFactory setIsAdvanced(boolean isAdvanced);
    boolean isAdvanced();

    CommandWrapperFactory setShortDescription(String shortDescription);

}

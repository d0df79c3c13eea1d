/*
 * Produces wrappers for RollSD1 commands with their own properties view, code-built icon and
 * descriptions. Every wrapper it builds is flagged advanced.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RollSD1;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RollSD1PropertiesEditView;
import com.valvitra.macrolab.view.icon.RollSD1IconDrawable;

public class RollSD1CommandWrapperFactory extends AbstractCommandWrapperFactory{

    public RollSD1CommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RollSD1PropertiesEditView(getContext()));
        setIcon(new RollSD1IconDrawable(getContext()));
        // The flag is read only when create runs, so setting it in the constructor covers every
        // wrapper this factory returns.
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.roll_sd1_desc));
        setShortDescription(context.getResources().getString(R.string.roll_sd1_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new RollSD1(bytes));
        return create();
    }
}

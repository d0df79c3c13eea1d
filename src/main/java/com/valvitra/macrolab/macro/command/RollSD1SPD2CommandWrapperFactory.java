/*
 * Produces wrappers for RollSD1SPD2 commands. It sets a matching properties view, a code-built
 * icon and descriptions, flags them advanced, and createFromBytes decodes a RollSD1SPD2 and wraps
 * it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RollSD1SPD2;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RollSD1SPD2PropertiesEditView;
import com.valvitra.macrolab.view.icon.RollSD1SPD2IconDrawable;

public class RollSD1SPD2CommandWrapperFactory extends AbstractCommandWrapperFactory{

    public RollSD1SPD2CommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RollSD1SPD2PropertiesEditView(getContext()));
        setIcon(new RollSD1SPD2IconDrawable(getContext()));
        // Each wrapper from create inherits this flag, because create copies mIsAdvanced on every
        // call.
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.roll_sd1_spd2_desc));
        setShortDescription(context.getResources().getString(R.string.roll_sd1_spd2_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new RollSD1SPD2(bytes));
        return create();
    }
}

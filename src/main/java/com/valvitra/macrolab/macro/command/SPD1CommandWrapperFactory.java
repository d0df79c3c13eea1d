/*
 * Builds editor entries for the SPD1 command. The constructor sets its properties view, own icon,
 * advanced flag and localized descriptions, and createFromBytes wraps an SPD1 parsed from stored
 * bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.SPD1;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.SPD1PropertiesEditView;

public class SPD1CommandWrapperFactory extends AbstractCommandWrapperFactory {

    public SPD1CommandWrapperFactory (Context context) {
        super(context);

        setPropertiesView(new SPD1PropertiesEditView(context));
        setIconId(R.drawable.icon_spd1);
        // Puts SPD1 among the advanced commands, like SD1, SD2 and SPD2.
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.saved_speed_1_desc));
        setShortDescription(context.getResources().getString(R.string.saved_speed_1_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new SPD1(bytes));
        return create();
    }
}

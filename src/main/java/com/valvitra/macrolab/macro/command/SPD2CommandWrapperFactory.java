/*
 * Builds editor entries for the SPD2 command, mirroring SPD1 but with its own icon and strings. It
 * sets the advanced flag, and createFromBytes wraps an SPD2 parsed from stored bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.SPD2;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.SPD2PropertiesEditView;

public class SPD2CommandWrapperFactory extends AbstractCommandWrapperFactory {

    public SPD2CommandWrapperFactory (Context context) {
        super(context);

        setPropertiesView(new SPD2PropertiesEditView(context));
        // Uses an icon resource separate from SPD1's, unlike SD1 and SD2, which share one.
        setIconId(R.drawable.icon_spd2);
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.saved_speed_2_desc));
        setShortDescription(context.getResources().getString(R.string.saved_speed_2_short_desc));

	}

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new SPD2(bytes));
        return create();
    }
}

/*
 * Builds editor entries for the SD2 command in the same way as SD1. It marks SD2 as advanced, and
 * createFromBytes returns a wrapper around an SD2 parsed from bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.SD2;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.SD2PropertiesEditView;

public class SD2CommandWrapperFactory extends AbstractCommandWrapperFactory {

    public SD2CommandWrapperFactory (Context context) {
        super(context);

        setPropertiesView(new SD2PropertiesEditView(context));
        // Shares its icon resource with SD1, so only the descriptions and the properties view tell
        // the two apart.
        setIconId(R.drawable.icon_saved_delay);
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.saved_delay_2_desc));
        setShortDescription(context.getResources().getString(R.string.saved_delay_2_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new SD2(bytes));
        return create();
    }
}

/*
 * Builds editor entries for the SD1 command. The constructor sets its properties view, icon,
 * advanced flag and localized descriptions, and createFromBytes turns stored bytes into an SD1
 * command wrapper.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.SD1;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.SD1PropertiesEditView;

public class SD1CommandWrapperFactory extends AbstractCommandWrapperFactory {

    public SD1CommandWrapperFactory (Context context) {
        super(context);

        setPropertiesView(new SD1PropertiesEditView(context));
        setIconId(R.drawable.icon_saved_delay);
        // Marks SD1 as advanced, unlike the basic factories such as Sleep or Stop, which never set
        // this flag.
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.saved_delay_1_desc));
        setShortDescription(context.getResources().getString(R.string.saved_delay_1_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new SD1(bytes));
        return create();
    }
}

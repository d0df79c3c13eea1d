/*
 * Builds wrappers for BackLED commands. The constructor installs a BackLED properties view, an
 * icon and descriptions, and createFromBytes decodes a BackLED from bytes and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.BackLED;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.BackLEDPropertiesEditView;

public class BackLEDCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public BackLEDCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new BackLEDPropertiesEditView(context));
        setIconId(R.drawable.icon_back_led_on);
        setDescription(context.getResources().getString(R.string.back_led_desc));
        setShortDescription(context.getResources().getString(R.string.back_led_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // Storing the command first lets setMacroCommand pass it to the properties view set in the
        // constructor before create builds the wrapper.
        setMacroCommand(new BackLED(bytes));
        return create();
    }
}

/*
 * Produces wrappers for Delay commands with a Delay properties view, icon and descriptions.
 * createFromBytes decodes a Delay, stores it as the current command and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Delay;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.DelayPropertiesEditView;

public class DelayCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public DelayCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new DelayPropertiesEditView(context));
        // Gives the same result as setIconId, but reads the drawable through the constructor's
        // context, which is the object the base class stored.
        setIcon(context.getResources().getDrawable(R.drawable.icon_delay));
        setDescription(context.getResources().getString(R.string.delay_desc));
        setShortDescription(context.getResources().getString(R.string.delay_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new Delay(bytes));
        return create();
    }
}

/*
 * Produces wrappers for RotateOverTimeSD1 commands with their own properties view, a code-built
 * icon and descriptions. It flags them advanced, and createFromBytes decodes and wraps a
 * RotateOverTimeSD1.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RotateOverTimeSD1;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RotateOverTimeSD1CommandPropertiesEditView;
import com.valvitra.macrolab.view.icon.RotateOverTimeSD1IconDrawable;

public class RotateOverTimeSD1CommandWrapperFactory extends AbstractCommandWrapperFactory {
    public RotateOverTimeSD1CommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RotateOverTimeSD1CommandPropertiesEditView(context));
        setIcon(new RotateOverTimeSD1IconDrawable(context));
        setDescription(context.getResources().getString(R.string.rotate_over_time_sd1_desc));
        setShortDescription(context.getResources().getString(R.string.rotate_over_time_sd1_short_desc));
        // Setting the flag after the descriptions changes nothing, because create reads
        // mIsAdvanced only when it is called.
        setIsAdvanced(true);
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // Storing first lets the properties view receive this RotateOverTimeSD1 before create
        // attaches that view to the new wrapper.
        setMacroCommand(new RotateOverTimeSD1(bytes));
        return create();
    }
}

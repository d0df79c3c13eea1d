/*
 * Builds wrappers for RotateOverTimeSD2 commands with their own properties view, a code-built icon
 * and descriptions. It flags them advanced, and createFromBytes decodes and wraps a
 * RotateOverTimeSD2.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RotateOverTimeSD2;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RotateOverTimeSD2CommandPropertiesEditView;
import com.valvitra.macrolab.view.icon.RotateOverTimeSD2IconDrawable;

public class RotateOverTimeSD2CommandWrapperFactory extends AbstractCommandWrapperFactory {
    public RotateOverTimeSD2CommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RotateOverTimeSD2CommandPropertiesEditView(context));
        setIcon(new RotateOverTimeSD2IconDrawable(context));
        setDescription(context.getResources().getString(R.string.rotate_over_time_sd2_desc));
        setShortDescription(context.getResources().getString(R.string.rotate_over_time_sd2_short_desc));
        // The order of this call does not matter, because create reads mIsAdvanced only when it
        // runs.
        setIsAdvanced(true);
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // Storing first lets the properties view receive this RotateOverTimeSD2 before create
        // attaches that view to the new wrapper.
        setMacroCommand(new RotateOverTimeSD2(bytes));
        return create();
    }
}

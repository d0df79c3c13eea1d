/*
 * Builds wrappers for RotateOverTime commands. It uses a RotateOverTime properties view, a
 * RotateOverTimeIconDrawable and resource descriptions, and createFromBytes decodes a
 * RotateOverTime and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RotateOverTime;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RotateOverTimeCommandPropertiesEditView;
import com.valvitra.macrolab.view.icon.RotateOverTimeIconDrawable;

public class RotateOverTimeCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public RotateOverTimeCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RotateOverTimeCommandPropertiesEditView(context));
        // This drawable is built in code from the context, and the same object goes to each
        // wrapper this factory creates.
        setIcon(new RotateOverTimeIconDrawable(context));
        setDescription(context.getResources().getString(R.string.rotate_over_time_desc));
        setShortDescription(context.getResources().getString(R.string.rotate_over_time_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The decoded command replaces the previous one and is forwarded to the properties view
        // before create runs.
        setMacroCommand(new RotateOverTime(bytes));
        return create();
    }
}

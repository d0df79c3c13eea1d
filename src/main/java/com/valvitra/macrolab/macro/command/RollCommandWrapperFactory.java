/*
 * Builds wrappers for Roll commands. It uses a Roll properties view and a RollIconDrawable, both
 * made from the stored context, and createFromBytes decodes a Roll and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Roll;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RollPropertiesEditView;
import com.valvitra.macrolab.view.icon.RollIconDrawable;

public class RollCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public RollCommandWrapperFactory(Context context) {
        super(context);
        // getContext returns the context the base constructor just stored, so this is the same
        // object as the parameter.
        setPropertiesView(new RollPropertiesEditView(getContext()));
        setIcon(new RollIconDrawable(getContext()));
        setDescription(context.getResources().getString(R.string.roll_desc));
        setShortDescription(context.getResources().getString(R.string.roll_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new Roll(bytes));
        return create();
    }
}

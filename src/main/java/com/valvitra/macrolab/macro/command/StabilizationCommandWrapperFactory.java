/*
 * Builds editor entries for the Stabilization command. Its icon is a drawable object made in code
 * rather than a resource id, and createFromBytes wraps a Stabilization parsed from stored bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Stabilization;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.StabilizationPropertiesEditView;
import com.valvitra.macrolab.view.icon.StabilizationIconDrawable;

public class StabilizationCommandWrapperFactory extends AbstractCommandWrapperFactory {
	
	public StabilizationCommandWrapperFactory(Context context) {
		super(context);

        // Passes a StabilizationIconDrawable instance through setIcon instead of a resource id
        // through setIconId, which the Sleep and SD factories use.
        setIcon(new StabilizationIconDrawable(context));
        setPropertiesView(new StabilizationPropertiesEditView(context));

        setDescription(context.getResources().getString(R.string.stabilization_desc));
        setShortDescription(context.getResources().getString(R.string.stabilization_short_desc));
	}

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it,
        // with no arguments.
        setMacroCommand(new Stabilization(bytes));
        return create();
	}
}

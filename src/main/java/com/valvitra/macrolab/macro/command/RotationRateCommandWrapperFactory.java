/*
 * Builds editor entries for the rotation-rate command: the constructor sets a properties view, an
 * icon resource and two localized description strings on the base factory, and createFromBytes
 * turns stored bytes into a RotationRate command wrapper.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RotationRate;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RotationRatePropertiesEditView;

public class RotationRateCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public RotationRateCommandWrapperFactory (Context context) {
        super(context);

        setPropertiesView(new RotationRatePropertiesEditView(context));
        setIconId(R.drawable.icon_rotation_rate);
        setDescription(context.getResources().getString(R.string.rotation_rate_desc));
        setShortDescription(context.getResources().getString(R.string.rotation_rate_short_desc));
	}

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The parsed command is stored on this factory before create() is called with no
        // arguments, so the returned wrapper comes from that stored state rather than from a
        // parameter.
        setMacroCommand(new RotationRate(bytes));
        return create();
    }
}

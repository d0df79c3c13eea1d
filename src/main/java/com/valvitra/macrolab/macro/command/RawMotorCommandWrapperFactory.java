/*
 * Produces wrappers for RawMotor commands. It sets a RawMotor properties view, an icon and
 * descriptions, and createFromBytes decodes a RawMotor from bytes and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RawMotor;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RawMotorPropertiesEditView;

public class RawMotorCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public RawMotorCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RawMotorPropertiesEditView(context));
        setIconId(R.drawable.icon_raw_motor);
        setDescription(context.getResources().getString(R.string.raw_motor_desc));
        setShortDescription(context.getResources().getString(R.string.raw_motor_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // Storing first sends the RawMotor to the properties view, and create then builds the
        // wrapper from it.
        setMacroCommand(new RawMotor(bytes));
        return create();
    }
}

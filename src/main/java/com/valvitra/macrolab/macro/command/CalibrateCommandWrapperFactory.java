/*
 * Supplies Calibrate commands as wrappers. They carry a Calibrate properties view, a resource icon
 * and descriptions set after the base defaults.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Calibrate;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.CalibratePropertiesEditView;

public class CalibrateCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public CalibrateCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new CalibratePropertiesEditView(context));
        setIcon(context.getResources().getDrawable(R.drawable.icon_calibrate));
        setDescription(context.getResources().getString(R.string.calibrate_desc));
        setShortDescription(context.getResources().getString(R.string.calibrate_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The decoded command replaces any earlier one, so a later plain create call wraps this
        // same Calibrate instance again.
        setMacroCommand(new Calibrate(bytes));
        return create();
    }
}

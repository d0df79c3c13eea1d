/*
 * Builds wrappers for RGBSD2 commands with their own properties view, a code-built icon and
 * descriptions. Unlike the plain RGB factory, it marks its wrappers as advanced.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RGBSD2;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RGBSD2PropertiesEditView;
import com.valvitra.macrolab.view.icon.RGBSD2IconDrawable;

public class RGBSD2CommandWrapperFactory extends AbstractCommandWrapperFactory{
    public RGBSD2CommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RGBSD2PropertiesEditView(context));
        setIcon(new RGBSD2IconDrawable(context));
        // create copies this flag into every wrapper, so all RGBSD2 wrappers from this factory
        // report as advanced.
        setIsAdvanced(true);
        setDescription(context.getResources().getString(R.string.rgb_sd2_desc));
        setShortDescription(context.getResources().getString(R.string.rgb_sd2_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new RGBSD2(bytes));
        return create();
    }
}

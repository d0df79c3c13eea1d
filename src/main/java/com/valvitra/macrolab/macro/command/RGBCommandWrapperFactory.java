/*
 * Produces wrappers for RGB commands. It uses an RGB properties view and an RGBIconDrawable built
 * in code, and createFromBytes decodes an RGB and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.RGB;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.RGBPropertiesEditView;
import com.valvitra.macrolab.view.icon.RGBIconDrawable;

public class RGBCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public RGBCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new RGBPropertiesEditView(context));
        // A drawable object rather than a resource id, so setIcon is used here instead of
        // setIconId.
        setIcon(new RGBIconDrawable(context));
        setDescription(context.getResources().getString(R.string.rgb_desc));
        setShortDescription(context.getResources().getString(R.string.rgb_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new RGB(bytes));
        return create();
    }
}

/*
 * Produces wrappers for Fade commands. Its icon is a FadeIconDrawable built in code, not loaded
 * from resources. createFromBytes decodes a Fade and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Fade;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.FadePropertiesEditView;
import com.valvitra.macrolab.view.icon.FadeIconDrawable;

public class FadeCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public FadeCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new FadePropertiesEditView(context));
        // This single drawable instance is passed to every wrapper that create builds from this
        // factory.
        setIcon(new FadeIconDrawable(context));
        setDescription(context.getResources().getString(R.string.fade_desc));
        setShortDescription(context.getResources().getString(R.string.fade_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new Fade(bytes));
        return create();
    }
}

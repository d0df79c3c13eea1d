/*
 * Builds editor entries for the Stop command: a properties view, an icon and localized
 * descriptions are set at construction, and createFromBytes wraps a Stop parsed from stored bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Stop;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.StopPropertiesEditView;

public class StopCommandWrapperFactory extends AbstractCommandWrapperFactory {
	
	public StopCommandWrapperFactory(Context context) {
		super(context);

        setPropertiesView(new StopPropertiesEditView(context));
        // Loads the icon as a Drawable from resources and hands it to setIcon, rather than passing
        // the resource id to setIconId.
        setIcon(context.getResources().getDrawable(R.drawable.icon_stop));
        setDescription(context.getResources().getString(R.string.stop_desc));
        setShortDescription(context.getResources().getString(R.string.stop_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new Stop(bytes));
        return create();
	}
}

/*
 * Builds editor entries for the WaitUntilStop command. The constructor sets its properties view,
 * icon resource and localized descriptions, and createFromBytes wraps a WaitUntilStop parsed from
 * stored bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.WaitUntilStop;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.WaitUntilStopPropertiesEditView;

public class WaitUntilStopCommandWrapperFactory extends AbstractCommandWrapperFactory {
	
	public WaitUntilStopCommandWrapperFactory(Context context) {
		super(context);

        setPropertiesView(new WaitUntilStopPropertiesEditView(context));
		// Uses a resource id through setIconId, so no Drawable is built here, unlike the Stop
		// factory.
		setIconId(R.drawable.icon_waituntilstopped);
        setDescription(context.getResources().getString(R.string.wait_until_stop_desc));
        setShortDescription(context.getResources().getString(R.string.wait_until_stop_short_desc));
	}

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new WaitUntilStop(bytes));
        return create();
	}
}

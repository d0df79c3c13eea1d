/*
 * Builds editor entries for the Sleep command: a properties view, an icon resource and localized
 * descriptions are set at construction, and createFromBytes wraps a Sleep parsed from stored
 * bytes.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Sleep;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.SleepPropertiesEditView;

public class SleepCommandWrapperFactory extends AbstractCommandWrapperFactory {
	
	/**
	 * Sets no advanced flag, unlike the SD and SPD factories.
	 */
	public SleepCommandWrapperFactory(Context context) {
		super(context);
		
        setPropertiesView(new SleepPropertiesEditView(context));
		setIconId(R.drawable.icon_sleep);
        setDescription(context.getResources().getString(R.string.sleep_desc));
        setShortDescription(context.getResources().getString(R.string.sleep_short_desc));
	}

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The command is stored on the factory first, then create() builds the wrapper from it.
        setMacroCommand(new Sleep(bytes));
        return create();
	}
}

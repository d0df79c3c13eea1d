/*
 * Builds wrappers for GoTo commands. A BlankPropertiesEditView serves as the properties view, and
 * the icon and texts come from GoTo resources.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.GoTo;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.BlankPropertiesEditView;

public class GoToCommandWrapperFatory extends AbstractCommandWrapperFactory {

    public GoToCommandWrapperFatory(Context context) {
        super(context);
        // With a view set, setMacroCommand forwards each decoded GoTo to it, and create attaches
        // it to the wrapper.
        setPropertiesView(new BlankPropertiesEditView(context));
        setIconId(R.drawable.icon_goto);
        setDescription(context.getResources().getString(R.string.goto_desc));
        setShortDescription(context.getResources().getString(R.string.goto_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        setMacroCommand(new GoTo(bytes));
        return create();
    }
}

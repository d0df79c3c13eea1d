/*
 * Builds wrappers for LoopStart commands. They carry a LoopStart properties view, an icon and
 * descriptions, and createFromBytes decodes a LoopStart and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.LoopStart;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.LoopStartPropertiesEditView;

public class LoopStartWrapperFactory extends AbstractCommandWrapperFactory {

    public LoopStartWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new LoopStartPropertiesEditView(context));
        setIconId(R.drawable.icon_loop_start);
        setDescription(context.getResources().getString(R.string.loop_start_desc));
        setShortDescription(context.getResources().getString(R.string.loop_start_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The view installed in the constructor receives this LoopStart here, before create hands
        // that view to the wrapper.
        setMacroCommand(new LoopStart(bytes));
        return create();
    }
}

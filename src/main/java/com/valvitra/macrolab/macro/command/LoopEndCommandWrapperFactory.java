/*
 * Produces wrappers for LoopEnd commands, each given a BlankPropertiesEditView plus the loop end
 * icon and texts. createFromBytes decodes a LoopEnd and wraps it.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.LoopEnd;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.BlankPropertiesEditView;

public class LoopEndCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public LoopEndCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new BlankPropertiesEditView(context));
        setIconId(R.drawable.icon_loop_end);
        setDescription(context.getResources().getString(R.string.loop_end_desc));
        setShortDescription(context.getResources().getString(R.string.loop_end_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The decoded LoopEnd stays as this factory's current command until the next
        // setMacroCommand call.
        setMacroCommand(new LoopEnd(bytes));
        return create();
    }
}

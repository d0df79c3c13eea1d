/*
 * Builds wrappers for Emit commands. The constructor sets an Emit properties view, icon and
 * descriptions, and createFromBytes decodes and wraps an Emit.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Emit;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.EmitPropertiesEditView;

public class EmitCommandWrapperFactory extends AbstractCommandWrapperFactory {
    public EmitCommandWrapperFactory(Context context) {
        super(context);
        setPropertiesView(new EmitPropertiesEditView(context));
        setIconId(R.drawable.icon_emit);
        setDescription(context.getResources().getString(R.string.emit_desc));
        setShortDescription(context.getResources().getString(R.string.emit_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // Storing before create means the properties view already holds this Emit when the wrapper
        // is built.
        setMacroCommand(new Emit(bytes));
        return create();
    }
}

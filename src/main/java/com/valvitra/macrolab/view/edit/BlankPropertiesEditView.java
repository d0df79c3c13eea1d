/*
 * An editor with its own layout for commands that have no editable properties; both hooks do
 * nothing, so the command passes through unchanged.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macrolab.R;

public class BlankPropertiesEditView extends AbstractPropertiesEditView {
    public BlankPropertiesEditView(Context context) {
        super(context, R.layout.blank_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() { }

    @Override
    public void applyCommand(MacroCommand command) { }
}

/*
 * Edits an emit command's identifier with one seek bar whose position is used directly as the
 * identifier.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.Emit;
import com.valvitra.macrolab.R;

public class EmitPropertiesEditView extends AbstractPropertiesEditView<Emit> {

    private final PropertySeekBar mEmitSeekbar = (PropertySeekBar) findViewById(R.id.emit_id_seek);

    public EmitPropertiesEditView(Context context) {
        super(context, R.layout.emit_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // The identifier is the bar's position after any signed offset is removed.
        mCommand.setIdentifier(mEmitSeekbar.getProgress());
    }

    @Override
    public void applyCommand(Emit command) {
        mEmitSeekbar.setProgress(mCommand.getIdentifier());
    }
}

/*
 * Edits an SD2 command's delay with one seek bar from the delay layout. applyCommand loads the bar
 * from the inherited mCommand's delay, and applyChangesToCommand stores the progress back. The bar
 * has no listener here, so dragging it does not update the command.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.SD2;
import com.valvitra.macrolab.R;

/**
 * Editor view for SD2 commands in the Edit Command Fragment
 */
public class SD2PropertiesEditView extends AbstractPropertiesEditView<SD2> {

    /**
     * The delay seek bar
     */
    private final PropertySeekBar mDelaySeekbar;

    public SD2PropertiesEditView(Context context) {
        super(context, R.layout.delay_properties_edit_view);
        mDelaySeekbar = (PropertySeekBar) findViewById(R.id.delay_seek);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setDelay(mDelaySeekbar.getProgress());
    }

    @Override
    public void applyCommand(SD2 command) {
        mDelaySeekbar.setProgress(mCommand.getDelay());
    }
}

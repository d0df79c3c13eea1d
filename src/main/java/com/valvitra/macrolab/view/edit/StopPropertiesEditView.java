/*
 * Edits the delay of a Stop command with a single seek bar; applyCommand puts the command's delay
 * on the bar, and applyChangesToCommand copies the bar's progress back as the new delay.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.Stop;
import com.valvitra.macrolab.R;

public class StopPropertiesEditView extends AbstractPropertiesEditView<Stop>   {

    private PropertySeekBar mDelaySeekbar;

    public StopPropertiesEditView(Context context) {
        super(context, R.layout.stop_properties_edit_view);
        mDelaySeekbar = (PropertySeekBar) findViewById(R.id.delay_seek);

    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setDelay(mDelaySeekbar.getProgress());
    }

    @Override
    public void applyCommand(Stop command) {
        mDelaySeekbar.setProgress(command.getDelay());
    }
}

/*
 * Edits the delay of a Sleep command through one seek bar: applyCommand copies the command's delay
 * into the bar, and applyChangesToCommand writes the bar's current progress back into the
 * command's delay.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.Sleep;
import com.valvitra.macrolab.R;

public class SleepPropertiesEditView extends AbstractPropertiesEditView<Sleep>   {

    private final PropertySeekBar mDurationSeekbar;

    public SleepPropertiesEditView(Context context) {
        super(context, R.layout.sleep_properties_edit_view);
        mDurationSeekbar = (PropertySeekBar) findViewById(R.id.duration_seek);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setDelay(mDurationSeekbar.getProgress());
    }

    @Override
    public void applyCommand(Sleep command) {
        mDurationSeekbar.setProgress(command.getDelay());
    }

}

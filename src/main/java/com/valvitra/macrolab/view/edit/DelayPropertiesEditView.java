/*
 * Edits a delay command's duration with one seek bar, copying the value unscaled in both
 * directions.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.Delay;
import com.valvitra.macrolab.R;

public class DelayPropertiesEditView extends AbstractPropertiesEditView<Delay> {

    private final PropertySeekBar mDelaySeekbar = (PropertySeekBar) findViewById(R.id.delay_seek);

    public DelayPropertiesEditView(Context context) {
        super(context, R.layout.delay_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // getProgress already removes any signed offset the layout may set.
        mCommand.setDelay(mDelaySeekbar.getProgress());
    }

    @Override
    public void applyCommand(Delay command) {
        mDelaySeekbar.setProgress(mCommand.getDelay());
    }
}

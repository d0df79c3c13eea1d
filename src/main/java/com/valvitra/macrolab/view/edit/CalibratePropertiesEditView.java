/*
 * Edits a calibrate command's heading and delay through two seek bars, copying both values
 * unscaled between the command and the widgets.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.Calibrate;
import com.valvitra.macrolab.R;

public class CalibratePropertiesEditView extends AbstractPropertiesEditView<Calibrate> {

    private PropertySeekBar mHeadingSeekbar = (PropertySeekBar) findViewById(R.id.heading_seek);
    private PropertySeekBar mDelaySeekbar = (PropertySeekBar) findViewById(R.id.delay_seek);

    public CalibratePropertiesEditView(Context context) {
        super(context, R.layout.calibrate_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // Reads getProgress, so if the heading bar is signed in its layout the stored heading
        // already has the offset removed.
        mCommand.setHeading(mHeadingSeekbar.getProgress());
        mCommand.setDelay(mDelaySeekbar.getProgress());
    }

    @Override
    public void applyCommand(Calibrate command) {
        mHeadingSeekbar.setProgress(command.getHeading());
        mDelaySeekbar.setProgress(command.getDelay());
    }
}

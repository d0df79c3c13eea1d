/*
 * Edits a back LED command's intensity, shown as a percent, and its delay.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.BackLED;
import com.valvitra.macrolab.R;

public class BackLEDPropertiesEditView extends AbstractPropertiesEditView<BackLED> {

    private final PropertySeekBar mIntensity = (PropertySeekBar) findViewById(R.id.intensity_seek);
    private final PropertySeekBar mDelay = (PropertySeekBar) findViewById(R.id.delay_seek);

    public BackLEDPropertiesEditView(Context context) {
        super(context, R.layout.back_led_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // Percent to a 0–255 level, truncated: 50 gives 127.5, stored as 127, and 100 gives 255.
        float fraction = mIntensity.getProgress() / 100.0f;
        mCommand.setIntensity((int)(fraction * 255));
        mCommand.setDelay(mDelay.getProgress());
    }

    @Override
    public void applyCommand(BackLED command) {
        // Rounded, so round trips keep the percent: 127 reads back as 50.
        float fraction = mCommand.getIntensity() / 255.0f;
        mIntensity.setProgress(Math.round(fraction * 100));
        // The delay is copied unscaled in both directions, in the command's own units.
        mDelay.setProgress(mCommand.getDelay());
    }
}

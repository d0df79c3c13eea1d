package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.RotationRate;
import com.valvitra.macrolab.R;

/**
 * Editor view for RotationRate commands in the Edit Command Fragment
 */
public class RotationRatePropertiesEditView extends AbstractPropertiesEditView<RotationRate> {

    /**
     * The rotation rate seek bar
     */
    private final PropertySeekBar mRotationRateSeekbar;

    public RotationRatePropertiesEditView(Context context) {
        super(context, R.layout.rotation_rate_properties_view);
        // No change listener is attached, so the rate reaches the command when
        // applyChangesToCommand runs.
        mRotationRateSeekbar = (PropertySeekBar) findViewById(R.id.rotation_seek);
    }

    @Override
    public void applyChangesToCommand() {
        // Progress is read as hundredths: 150 gives 1.5.
        mCommand.setRotationRate(mRotationRateSeekbar.getProgress() / (float) 100);
    }

    @Override
    public void applyCommand(RotationRate command) {
        // The rate is scaled back to hundredths and rounded: 1.509 gives 151.
        mRotationRateSeekbar.setProgress(Math.round(mCommand.getRotationRate() * 100));
    }
}

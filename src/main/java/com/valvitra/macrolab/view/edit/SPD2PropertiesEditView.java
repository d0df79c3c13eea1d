package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.SPD2;
import com.valvitra.macrolab.R;

/**
 * Editor view for SPD2 commands in the Edit Command Fragment
 */
public class SPD2PropertiesEditView extends AbstractPropertiesEditView<SPD2> {

    /**
     * The saved speed seek bar
     */
    private final PropertySeekBar mSpeedSeekbar;

    public SPD2PropertiesEditView(Context context) {
        super(context, R.layout.saved_speed_properties_view);
        // The speed bar works in percent and gets no change listener here.
        mSpeedSeekbar = (PropertySeekBar) findViewById(R.id.speed_seek);
    }

    @Override
    public void applyChangesToCommand() {
        // The percentage becomes a fraction: 40 gives 0.4.
        mCommand.setSpeed(mSpeedSeekbar.getProgress() / (float) 100);
    }

    @Override
    public void applyCommand(SPD2 command) {
        // The fraction is scaled back to percent and rounded: 0.409 gives 41.
        mSpeedSeekbar.setProgress(Math.round(command.getSpeed() * 100));
    }
}

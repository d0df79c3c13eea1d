package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RollSD1;
import com.valvitra.macrolab.R;

/**
 * Editor view for RollSD1 commands in the Edit Command Fragment
 */
public class RollSD1PropertiesEditView extends AbstractPropertiesEditView<RollSD1> {

    /**
     * The seek bar used to set speed of the Sphero
     */
    private final PropertySeekBar mSpeedSeekBar;

    /**
     * The seek bar used to set heading of the Sphero
     */
    private final PropertySeekBar mHeadingSeekBar;

    /**
     * This reuses the Roll layout. Only the heading bar gets a listener, and speed is read when
     * applyChangesToCommand runs.
     */
    public RollSD1PropertiesEditView(Context context) {
        super(context, R.layout.roll_properties_edit_view);

        mSpeedSeekBar = (PropertySeekBar) findViewById(R.id.speed_seek);
        mHeadingSeekBar = (PropertySeekBar) findViewById(R.id.heading_seek);

        mHeadingSeekBar.setOnSeekChangedListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if(fromUser) {
                    applyChangesToCommand();
                    mIcon.update();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The delay bar is hidden because this view never reads or writes it.
        findViewById(R.id.delay_seek).setVisibility(View.GONE);
    }

    @Override
    public void applyChangesToCommand() {
        // The speed percentage becomes a fraction: 40 gives 0.4.
        mCommand.setSpeed(mSpeedSeekBar.getProgress() / (float) 100);
        mCommand.setHeading(mHeadingSeekBar.getProgress());
    }

    @Override
    public void applyCommand(RollSD1 command) {
        // The fraction is scaled back to percent and rounded: 0.409 gives 41.
        mSpeedSeekBar.setProgress(Math.round(command.getSpeed() * 100));
        mHeadingSeekBar.setProgress(command.getHeading());
    }
}

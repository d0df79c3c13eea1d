package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.Roll;
import com.valvitra.macrolab.R;

/**
 * Editor view for Roll commands in the Edit Command Fragment
 */
public class RollPropertiesEditView extends AbstractPropertiesEditView<Roll> {

    /**
     * The seek bar used to set speed of the Sphero
     */
    protected final PropertySeekBar mSpeedSeekBar;

    /**
     * The seek bar used to set heading of the Sphero
     */
    protected final PropertySeekBar mHeadingSeekBar;

    /**
     * The seek bar used to set the delay
     */
    protected final PropertySeekBar mDelaySeekBar;

    /**
     * Only the heading bar gets a listener. Speed and delay are read when applyChangesToCommand
     * runs.
     */
    public RollPropertiesEditView(Context context) {
        super(context, R.layout.roll_properties_edit_view);

        mSpeedSeekBar = (PropertySeekBar) findViewById(R.id.speed_seek);
        mHeadingSeekBar = (PropertySeekBar) findViewById(R.id.heading_seek);
        mDelaySeekBar = (PropertySeekBar) findViewById(R.id.delay_seek);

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
    }

    @Override
    public void applyChangesToCommand() {
        // Speed progress is a percentage turned into a fraction: 75 gives 0.75.
        mCommand.setSpeed(mSpeedSeekBar.getProgress() / (float) 100);
        mCommand.setHeading(mHeadingSeekBar.getProgress());
        mCommand.setDelay(mDelaySeekBar.getProgress());
    }

    @Override
    public void applyCommand(Roll command) {
        // The fraction is scaled back to percent and rounded: 0.756 gives 76.
        mSpeedSeekBar.setProgress(Math.round(command.getSpeed() * 100));
        mHeadingSeekBar.setProgress(command.getHeading());
        mDelaySeekBar.setProgress(command.getDelay());
    }
}

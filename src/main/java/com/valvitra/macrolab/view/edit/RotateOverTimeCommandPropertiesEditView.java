/*
 * Edits a RotateOverTime command's angle and duration with two seek bars. applyCommand shows the
 * angle shifted by 32768 and the duration unchanged, and applyChangesToCommand passes both bars'
 * progress to the inherited mCommand. Only the rotation bar listens for touch; a drag on it writes
 * both values and refreshes mIcon.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RotateOverTime;
import com.valvitra.macrolab.R;

/**
 * Editor view for RotateOverTime commands in the Edit Command Fragment
 */
public class RotateOverTimeCommandPropertiesEditView extends AbstractPropertiesEditView<RotateOverTime> {

    /**
     * The rotation seek bar
     */
    private final PropertySeekBar mRotation;

    /**
     * The duration seek bar
     */
    private final PropertySeekBar mDuration;

    public RotateOverTimeCommandPropertiesEditView(Context context) {
        super(context, R.layout.rotate_over_time_properties_edit_view);

        mRotation = (PropertySeekBar) findViewById(R.id.rotation_seek);
        mRotation.setOnSeekChangedListener(new SeekBar.OnSeekBarChangeListener() {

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

        // The duration bar has no listener, so dragging it alone does not update the command or
        // mIcon.
        mDuration = (PropertySeekBar) findViewById(R.id.duration_seek);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setAngle(mRotation.getProgress());
        mCommand.setDuration(mDuration.getProgress());
    }

    @Override
    public void applyCommand(RotateOverTime command) {
        // The 32768 offset puts an angle of -32768 at progress 0 and an angle of 0 at progress
        // 32768.
        mRotation.setProgress(command.getAngle() + 32768);
        mDuration.setProgress(command.getDuration());
    }
}

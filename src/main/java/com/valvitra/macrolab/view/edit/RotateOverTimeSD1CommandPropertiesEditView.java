/*
 * Edits a RotateOverTimeSD1 command's angle with one seek bar, reusing the rotate-over-time layout
 * and hiding its duration bar. A touch drag on the bar passes its progress to setAngle on the
 * inherited mCommand and refreshes mIcon. applyCommand loads the angle back shifted by 32768.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RotateOverTimeSD1;
import com.valvitra.macrolab.R;

/**
 * Editor view for RotateOverTimeSD1 commands in the Edit Command Fragment
 */
public class RotateOverTimeSD1CommandPropertiesEditView extends AbstractPropertiesEditView<RotateOverTimeSD1> {

    /**
     * The rotation seek bar
     */
    private final PropertySeekBar mRotation;

    public RotateOverTimeSD1CommandPropertiesEditView(Context context) {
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

        // GONE removes the duration bar from the layout, since no duration is written here.
        findViewById(R.id.duration_seek).setVisibility(View.GONE);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setAngle(mRotation.getProgress());
    }

    @Override
    public void applyCommand(RotateOverTimeSD1 command) {
        // Worked offset: angle 90 shows as progress 32858, and angle -32768 as 0.
        mRotation.setProgress(command.getAngle() + 32768);
    }
}

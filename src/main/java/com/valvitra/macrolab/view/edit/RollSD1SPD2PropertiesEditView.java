/*
 * Edits only a RollSD1SPD2 command's heading, using the roll layout with the speed and delay bars
 * removed. A touch drag on the heading bar passes its progress to the inherited mCommand and
 * refreshes mIcon. applyCommand sets the bar from mCommand's heading.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RollSD1SPD2;
import com.valvitra.macrolab.R;

/**
 * Editor view for RollSD1SPD2 commands in the Edit Command Fragment
 */
public class RollSD1SPD2PropertiesEditView extends AbstractPropertiesEditView<RollSD1SPD2> {

    /**
     * The seek bar for heading
     */
    private final PropertySeekBar mHeadingSeekbar;

    public RollSD1SPD2PropertiesEditView(Context context) {
        super(context, R.layout.roll_properties_edit_view);

        mHeadingSeekbar = (PropertySeekBar) findViewById(R.id.heading_seek);

        mHeadingSeekbar.setOnSeekChangedListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // The fromUser check keeps progress set from code in applyCommand from being
                // written back to the command.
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

        // GONE removes both unused bars from the layout, so only the heading bar takes space.
        findViewById(R.id.delay_seek).setVisibility(View.GONE);
        findViewById(R.id.speed_seek).setVisibility(View.GONE);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setHeading(mHeadingSeekbar.getProgress());
    }

    @Override
    public void applyCommand(RollSD1SPD2 command) {
        mHeadingSeekbar.setProgress(mCommand.getHeading());
    }
}

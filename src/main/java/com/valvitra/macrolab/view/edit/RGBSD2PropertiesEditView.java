/*
 * Edits an RGBSD2 command's color with three seek bars, reusing the RGB layout but hiding its
 * delay bar. applyCommand loads the command's three channels into the bars, and
 * applyChangesToCommand writes them back to the inherited mCommand; no delay is read or written. A
 * drag on any color bar writes all three channels and then refreshes mIcon.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RGBSD2;
import com.valvitra.macrolab.R;

public class RGBSD2PropertiesEditView extends AbstractPropertiesEditView<RGBSD2> {

    /**
     * The red color seek bar
     */
    private final PropertySeekBar mRedSeekbar;

    /**
     * The green color seek bar
     */
    private final PropertySeekBar mGreenSeekbar;

    /**
     * The blue color seek bar
     */
    private final PropertySeekBar mBlueSeekbar;

    public RGBSD2PropertiesEditView(Context context) {
        super(context, R.layout.rgb_properties_edit_view);

        mRedSeekbar = (PropertySeekBar) findViewById(R.id.red_seek);
        mGreenSeekbar = (PropertySeekBar) findViewById(R.id.green_seek);
        mBlueSeekbar = (PropertySeekBar) findViewById(R.id.blue_seek);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean user) {
                // Only touch changes write through, so the setProgress calls in applyCommand do
                // not push values back into the command.
                if(user) {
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
        };

        mRedSeekbar.setOnSeekChangedListener(listener);
        mGreenSeekbar.setOnSeekChangedListener(listener);
        mBlueSeekbar.setOnSeekChangedListener(listener);

        // GONE hides the layout's delay bar and frees its space, since this class writes only a
        // color.
        findViewById(R.id.delay_seek).setVisibility(View.GONE);
    }

    @Override
    public void applyChangesToCommand() {
        // The percent-to-channel scale truncates: progress 40 gives 102.0, stored as 102, and 99
        // gives 252.45, stored as 252.
        int redValue = (int) ((mRedSeekbar.getProgress() / (float) 100) * 255);
        int greenValue = (int) ((mGreenSeekbar.getProgress() / (float) 100) * 255);
        int blueValue = (int) ((mBlueSeekbar.getProgress() / (float) 100) * 255);
        mCommand.setColor(redValue, greenValue, blueValue);
    }

    @Override
    public void applyCommand(RGBSD2 command) {
        int[] colors = command.getColor();
        // The channel is scaled back to percent and rounded: 127 gives 50, 255 gives 100.
        mRedSeekbar.setProgress(Math.round((colors[0] / (float)255) * 100));
        mGreenSeekbar.setProgress(Math.round((colors[1] / (float)255) * 100));
        mBlueSeekbar.setProgress(Math.round((colors[2] / (float)255) * 100));
    }
}

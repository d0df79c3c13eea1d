/*
 * Edits an RGB command through three color seek bars and a delay seek bar from one layout.
 * applyCommand copies a command's color and delay into the bars, and applyChangesToCommand writes
 * the bars back into the inherited mCommand. Only the color bars carry a listener, so dragging any
 * of them writes every value, delay included, into the command and then refreshes mIcon.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.RGB;
import com.valvitra.macrolab.R;

public class RGBPropertiesEditView extends AbstractPropertiesEditView<RGB> {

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

    /**
     * The delay seek bar
     */
    private final PropertySeekBar mDelay;

    public RGBPropertiesEditView(Context context) {
        super(context, R.layout.rgb_properties_edit_view);

        mRedSeekbar = (PropertySeekBar) findViewById(R.id.red_seek);
        mGreenSeekbar = (PropertySeekBar) findViewById(R.id.green_seek);
        mBlueSeekbar = (PropertySeekBar) findViewById(R.id.blue_seek);
        mDelay = (PropertySeekBar) findViewById(R.id.delay_seek);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touch-driven changes write through. A SeekBar reports progress set from
                // code, as in applyCommand, with fromUser false, so loading a command does not
                // echo it back.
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
        };

        mRedSeekbar.setOnSeekChangedListener(listener);
        mGreenSeekbar.setOnSeekChangedListener(listener);
        // The delay bar gets no listener, so moving it alone changes the command only on a later
        // applyChangesToCommand call.
        mBlueSeekbar.setOnSeekChangedListener(listener);
    }

    @Override
    public void applyChangesToCommand() {
        // Progress is taken as a percent of 255 and truncated by the int cast: 50 gives 127.5,
        // stored as 127, and 100 gives 255.
        int redValue = (int) ((mRedSeekbar.getProgress() / (float) 100) * 255);
        int greenValue = (int) ((mGreenSeekbar.getProgress() / (float) 100) * 255);
        int blueValue = (int) ((mBlueSeekbar.getProgress() / (float) 100) * 255);
        mCommand.setColor(redValue, greenValue, blueValue);
        mCommand.setDelay(mDelay.getProgress());
    }

    @Override
    public void applyCommand(RGB command) {
        int[] colors = command.getColor();
        // The channel is scaled back to percent and rounded: 255 gives 100, 127 gives 50.
        mRedSeekbar.setProgress(Math.round((colors[0] / (float)255) * 100));
        mGreenSeekbar.setProgress(Math.round((colors[1] / (float)255) * 100));
        mBlueSeekbar.setProgress(Math.round((colors[2] / (float)255) * 100));
        mDelay.setProgress(command.getDelay());
    }
}

/*
 * Edits a fade command's target colour as three percent seek bars plus a duration, and previews
 * colour changes live: each user drag on a colour bar writes all values into the command and
 * redraws the icon. Conversions go from percent to 0–255 on the way in and from 0–255 to percent
 * on the way out.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.SeekBar;

import com.valvitra.macro.cmd.Fade;
import com.valvitra.macrolab.R;

public class FadePropertiesEditView extends AbstractPropertiesEditView<Fade> {

    private final PropertySeekBar mRed = (PropertySeekBar) findViewById(R.id.red_seek);
    private final PropertySeekBar mGreen = (PropertySeekBar) findViewById(R.id.green_seek);
    private final PropertySeekBar mBlue = (PropertySeekBar) findViewById(R.id.blue_seek);
    private final PropertySeekBar mDuration = (PropertySeekBar) findViewById(R.id.duration_seek);

    public FadePropertiesEditView(Context context) {
        super(context, R.layout.fade_properties_edit_view);
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only user drags count, so setProgress calls from applyCommand don't write
                // half-loaded values back into the command.
                if (fromUser) {
                    applyChangesToCommand();
                    // Relies on an icon having been given through setIconView.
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
        // The duration bar gets no listener, so only colour changes redraw the icon.
        mRed.setOnSeekChangedListener(onSeekBarChangeListener);
        mGreen.setOnSeekChangedListener(onSeekBarChangeListener);
        mBlue.setOnSeekChangedListener(onSeekBarChangeListener);
    }

    @Override
    public void applyChangesToCommand() {
        // Each channel truncates: 50 percent gives 127.5, stored as 127, and 100 gives 255.
        int red = (int)((mRed.getProgress() / 100.0f) * 255);
        int green = (int)((mGreen.getProgress() / 100.0f) * 255);
        int blue = (int)((mBlue.getProgress() / 100.0f) * 255);
        mCommand.setColor(red, green, blue);
        mCommand.setDuration(mDuration.getProgress());
    }

    @Override
    public void applyCommand(Fade command) {
        // The array is read as red, green and blue at indexes 0, 1 and 2.
        int[] color = command.getColor();
        int colorR = color[0];
        int colorG = color[1];
        int colorB = color[2];

        // The reverse rounds: 127 shows as 50 percent and 255 as 100.
        float floatRed = colorR / 255.0f;
        float floatGreen = colorG / 255.0f;
        float floatBlue = colorB / 255.0f;

        mRed.setProgress(Math.round(floatRed * 100));
        mGreen.setProgress(Math.round(floatGreen * 100));
        mBlue.setProgress(Math.round(floatBlue * 100));
        mDuration.setProgress(command.getDuration());
    }
}

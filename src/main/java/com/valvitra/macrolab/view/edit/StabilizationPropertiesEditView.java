/*
 * Edits a Stabilization command with an ON/OFF toggle button and a delay seek bar. applyCommand
 * loads both values into the panel, and applyChangesToCommand writes the toggle state and the
 * bar's progress back. Each button click flips the state, relabels the button, writes both values
 * into mCommand at once and then calls mIcon.update(), so mCommand must already be set before the
 * button is clicked.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valvitra.macro.cmd.Stabilization;
import com.valvitra.macrolab.R;

public class StabilizationPropertiesEditView extends AbstractPropertiesEditView<Stabilization> {

    /**
     * Local copy of the toggle state that the button label is derived from; applyCommand replaces
     * it with the command's value.
     */
    private boolean mStabilized = true;
    private final Button mStabilization;
    private final PropertySeekBar mDelay;

    public StabilizationPropertiesEditView(Context context) {
        super(context, R.layout.stabilization_properties_edit_view);
        mStabilization = (Button) findViewById(R.id.stabilization_toggle);
        mStabilization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStabilized = !mStabilized;
                updateToggleText();
                applyChangesToCommand();
                mIcon.update();
            }
        });

        mDelay = (PropertySeekBar) findViewById(R.id.delay_seek);
    }

    private void updateToggleText() {
        String text = mStabilized ? "ON" : "OFF";
        mStabilization.setText(text);
    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setStabilization(mStabilized);
        mCommand.setDelay(mDelay.getProgress());
    }

    @Override
    public void applyCommand(Stabilization command) {
        mStabilized = command.getIsStabilized();
        mDelay.setProgress(command.getDelay());
        updateToggleText();
    }
}

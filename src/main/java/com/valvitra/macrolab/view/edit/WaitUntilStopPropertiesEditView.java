/*
 * Edits a WaitUntilStop command's delay through one seek bar, with values flowing both ways:
 * applyCommand moves the command's delay onto the bar, and applyChangesToCommand moves the bar's
 * progress into the command.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.WaitUntilStop;
import com.valvitra.macrolab.R;

public class WaitUntilStopPropertiesEditView extends AbstractPropertiesEditView<WaitUntilStop>   {

    private PropertySeekBar mDelaySeekbar;

    public WaitUntilStopPropertiesEditView(Context context) {
        super(context, R.layout.wait_until_stop_properties_edit_view);
        mDelaySeekbar = (PropertySeekBar) findViewById(R.id.delay_seek);

    }

    @Override
    public void applyChangesToCommand() {
        mCommand.setDelay(mDelaySeekbar.getProgress());
    }

    @Override
    public void applyCommand(WaitUntilStop command) {
        mDelaySeekbar.setProgress(command.getDelay());
    }
}

/*
 * Edits a loop start command's count with one seek bar, copying the count unscaled.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;

import com.valvitra.macro.cmd.LoopStart;
import com.valvitra.macrolab.R;

public class LoopStartPropertiesEditView extends AbstractPropertiesEditView<LoopStart> {


    private PropertySeekBar mCount = (PropertySeekBar) findViewById(R.id.count_seek);

    public LoopStartPropertiesEditView(Context context) {
        super(context, R.layout.loop_start_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // getProgress already removes any signed offset, so the stored count matches the shown
        // value.
        mCommand.setCount(mCount.getProgress());
    }

    @Override
    public void applyCommand(LoopStart command) {
        mCount.setProgress(command.getCount());
    }
}

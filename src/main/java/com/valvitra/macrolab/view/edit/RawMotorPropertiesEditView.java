/*
 * Edits a RawMotor command: a drive mode and a power for each of the left and right sides, plus a
 * delay. The two modes live in fields, not widgets. applyCommand sets them through the public
 * setters, which also relabel the mode buttons. The buttons themselves only open dialogs on the
 * activity's EditCommandFragment. applyChangesToCommand copies both modes and the three seek bar
 * values into the inherited mCommand.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valvitra.macro.cmd.RawMotor;
import com.valvitra.macrolab.EditCommandFragment;
import com.valvitra.macrolab.MacrosActivity;
import com.valvitra.macrolab.R;

public class RawMotorPropertiesEditView extends AbstractPropertiesEditView<RawMotor> {

    /**
     * Both modes start as FORWARD until applyCommand or a setter replaces them. They, not the
     * button text, are what applyChangesToCommand writes.
     */
    private RawMotor.DriveMode mLeftDriveMode = RawMotor.DriveMode.FORWARD;
    private RawMotor.DriveMode mRightDriveMode = RawMotor.DriveMode.FORWARD;

    private final Button mLeftModeButton;
    private final PropertySeekBar mLeftPowerSeek;
    private final Button mRightModeButton;
    private final PropertySeekBar mRightPowerSeek;
    private final PropertySeekBar mDelaySeek;

    public RawMotorPropertiesEditView(Context context) {
        super(context, R.layout.raw_motor_properties_edit_view);

        mLeftModeButton = (Button) findViewById(R.id.left_mode_button);
        mLeftPowerSeek = (PropertySeekBar) findViewById(R.id.left_power_seek);
        mRightModeButton = (Button) findViewById(R.id.right_mode_button);
        mRightPowerSeek = (PropertySeekBar) findViewById(R.id.right_power_seek);
        mDelaySeek = (PropertySeekBar) findViewById(R.id.delay_seek);

        mLeftModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // getContext() must be a MacrosActivity or the cast throws. When the activity has
                // no edit fragment, the click does nothing.
                EditCommandFragment editCommandsFragment = ((MacrosActivity) getContext()).getEditCommandsFragment();
                if(editCommandsFragment != null) {
                    editCommandsFragment.showLeftDriveModeDialog();
                }
            }
        });

        mRightModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EditCommandFragment editCommandsFragment = ((MacrosActivity) getContext()).getEditCommandsFragment();
                if(editCommandsFragment != null) {
                    editCommandsFragment.showRightDriveModeDialog();
                }
            }
        });
    }

    /**
     * None of the seek bars has a listener here, so power and delay reach the command only when
     * this method is called, and mIcon is not refreshed from this class.
     */
    @Override
    public void applyChangesToCommand() {
        mCommand.setLeftDriveMode(mLeftDriveMode);
        mCommand.setLeftPower(mLeftPowerSeek.getProgress());
        mCommand.setRightDriveMode(mRightDriveMode);
        mCommand.setRightPower(mRightPowerSeek.getProgress());
        mCommand.setDelay(mDelaySeek.getProgress());
    }

    @Override
    public void applyCommand(RawMotor command) {

        setLeftDriveMode(command.getLeftDriveMode());
        setRightDriveMode(command.getRightDriveMode());

        mLeftPowerSeek.setProgress(command.getLeftPower());
        mRightPowerSeek.setProgress(command.getRightPower());
        mDelaySeek.setProgress(command.getDelay());
    }

    /**
     * The mode must be non-null, since its toString() becomes the button label.
     */
    public void setLeftDriveMode(RawMotor.DriveMode leftDriveMode) {
        mLeftDriveMode = leftDriveMode;
        mLeftModeButton.setText(mLeftDriveMode.toString());
    }

    public void setRightDriveMode(RawMotor.DriveMode rightDriveMode) {
        mRightDriveMode = rightDriveMode;
        mRightModeButton.setText(mRightDriveMode.toString());
    }
}

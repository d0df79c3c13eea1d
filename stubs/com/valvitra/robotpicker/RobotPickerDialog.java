/*
 * Stand-in for the robot library's robot picker: a dialog with one button per robot kind. A tap
 * tells the listener which kind was picked (true for LE) and closes the dialog.
 */
package com.valvitra.robotpicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class RobotPickerDialog extends DialogFragment {
    /** Id of the classic robot's button. */
    public static final int CLASSIC_BUTTON_ID = 0x0b0b0001;
    /** Id of the LE robot's button. */
    public static final int LE_BUTTON_ID = 0x0b0b0002;

    public interface RobotPickerListener {
        void onRobotPickerPickedRobot(boolean pickedOllie);
    }

    private RobotPickerListener mListener;

    public void setPickerListener(RobotPickerListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setTitle("Choose your robot");
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("Classic robot", CLASSIC_BUTTON_ID, false));
        layout.addView(button("LE robot", LE_BUTTON_ID, true));
        return layout;
    }

    private Button button(String text, int id, final boolean pickedLE) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setId(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRobotPickerPickedRobot(pickedLE);
                }
                dismiss();
            }
        });
        return button;
    }
}

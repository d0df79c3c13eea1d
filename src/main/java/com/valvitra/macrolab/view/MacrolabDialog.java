/*
 * A DialogFragment base whose subclasses can stretch their dialog window to match its parent in
 * width and height.
 */
package com.valvitra.macrolab.view;

import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

public class MacrolabDialog extends DialogFragment {

    /**
     * Ensures that correct sizing for the dialog is set.
     */
    protected void fixLayout() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed attributes take effect once written back to the window.
        getDialog().getWindow().setAttributes(layoutParams);
    }
}

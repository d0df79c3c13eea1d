package com.valvitra.macrolab;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.valvitra.common.Robot;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.view.MacroListView;
import com.valvitra.robotpicker.RobotPickerDialog;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Shared setup for the tests: starts MacrosActivity as the launcher does and acts on its real
 * views as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = AppTestCase.ManagedDialogs.class)
public abstract class AppTestCase {
    protected ActivityController<MacrosActivity> controller;
    protected MacrosActivity activity;

    protected MacrosActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected MacrosActivity start(Intent intent) {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MacrosActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void leave() {
        if (controller != null && !activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (list taps are delivered after the pressed state). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    protected void longClickRow(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        idle();
    }

    /**
     * The row at this position, the list scrolled to it first if it is off screen (the order of
     * the macro files, and so of the rows, depends on the file system).
     */
    protected static View row(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected void type(EditText field, String text) {
        field.setText(text);
        idle();
    }

    protected MacroListView macroList() {
        return view(R.id.macro_listview);
    }

    protected int macroRow(String title) {
        MacroListView list = macroList();
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((com.valvitra.macrolab.macro.MacroWrapper) list.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no macro row " + title);
    }

    /** Taps a macro row and returns the macro view that opens. */
    protected ViewMacroFragment openMacro(String title) {
        clickRow(macroList(), macroRow(title));
        return (ViewMacroFragment) activity.getActiveFragment();
    }

    protected File macrosFolder() {
        return new File(new FileManager().getFilesDirString(activity));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Turns Bluetooth on and taps the picker's button for the classic or the LE robot. */
    protected Robot connect(boolean le) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        pickRobot(le);
        return activity.getRobot();
    }

    protected void pickRobot(boolean le) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(Integer.toString(8));
        click(picker.getDialog().findViewById(le ? RobotPickerDialog.LE_BUTTON_ID : RobotPickerDialog.CLASSIC_BUTTON_ID));
        idle();
    }

    /** What the stand-in robot logged as received, one entry a command. */
    protected static List<String> robotLog() {
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Robot.TAG)) {
            if (item.msg.contains(" received ")) {
                received.add(item.msg.substring(item.msg.indexOf(" received ") + 10));
            }
        }
        return received;
    }

    /**
     * Robolectric's ShadowActivity builds managed dialogs with onCreateDialog(int) alone, so the
     * app's onCreateDialog(int, Bundle) never runs and showDialog shows nothing. This shadow lets
     * showDialog, dismissDialog and removeDialog run as Android's own Activity runs them.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
        }

        @Implementation
        protected void showDialog(int id) {
            showDialog(id, null);
        }

        @Implementation
        protected void dismissDialog(int id) {
            reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
        }

        @Implementation
        protected void removeDialog(int id) {
            reflector(ActivityDialogs.class, realActivity).removeDialog(id);
        }

        @ForType(Activity.class)
        interface ActivityDialogs {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void dismissDialog(int id);

            @Direct
            void removeDialog(int id);
        }
    }
}

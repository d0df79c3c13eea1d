/*
 * Drives MacrosActivity through the AppTestCase helpers as a user would: clicks, typed text,
 * seek-bar drags and whole touch gestures sent through the activity. Each test then checks the
 * effect where it lands: the macro files in the app's files folder (parsed again by saved() and
 * flattened by describe()), the shared preferences, toasts, started intents and the visible rows
 * and dialogs. Several tests destroy the controller and call start() again, so a new activity
 * reads the same folder that the earlier one wrote to. Settings are flipped mid-test through
 * setting(), and the next click sees the new value.
 */
package com.valvitra.macrolab;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.RGB;
import com.valvitra.macro.cmd.RawMotor;
import com.valvitra.macro.cmd.Roll;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.view.CommandListView;
import com.valvitra.macrolab.view.Titlebar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does with macros: the macro list, the macro view, the command editor. */
public class MacroJobsTest extends AppTestCase {

    @Test
    public void startSeedsSettingsInstallsAndListsTheDefaultMacrosAndOpensThePicker() throws Exception {
        start();
        // The first start must have written these five boolean settings into the preferences named
        // by PREFS_KEY.
        Map<String, ?> prefs = activity.getSharedPreferences(MacrosActivity.PREFS_KEY, 0).getAll();
        assertEquals(Boolean.FALSE, prefs.get("advanced"));
        assertEquals(Boolean.TRUE, prefs.get("stop_motors"));
        assertEquals(Boolean.FALSE, prefs.get("read_only"));
        assertEquals(Boolean.TRUE, prefs.get("run_immediately"));
        assertEquals(Boolean.FALSE, prefs.get("streaming"));
        // Both listings are sorted before comparing because the order of the file listing is not
        // fixed. After sorting, equal arrays mean every bundled macro asset was copied under its
        // own name and nothing else is in the folder.
        String[] assets = activity.getAssets().list("macros");
        String[] files = macrosFolder().list();
        Arrays.sort(assets);
        Arrays.sort(files);
        assertArrayEquals(assets, files);
        assertEquals(assets.length, macroList().getCount());
        // The first row's title, with the extension added, must be the name of one of the
        // installed files.
        String shown = ((IconListItemView) macroList().getChildAt(0)).getTitle();
        assertTrue(shown, Arrays.asList(files).contains(shown + ".sphero"));
        assertEquals(View.INVISIBLE, view(R.id.instructions).getVisibility());
        // The robot picker is looked up by the same tag that pickRobot uses, and it must already
        // be open after the first start.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("8");
        assertTrue(picker.getDialog().isShowing());

        // With every file gone, the second start must list nothing and show the instructions. This
        // means the second start does not copy the bundled macros again.
        for (File file : macrosFolder().listFiles()) {
            file.delete();
        }
        // The first activity is torn down before start() replaces the controller, so that leave()
        // later closes only the one still running.
        controller.pause().stop().destroy();
        start();
        assertEquals(0, macroList().getCount());
        assertEquals(View.VISIBLE, view(R.id.instructions).getVisibility());
    }

    @Test
    public void createWritesTheMacroAndOpensItUnlessTheNameIsTakenOrMacrosAreReadOnly() throws Exception {
        start();
        // The create button has no id, so it is found by its text. Its dialog is a managed dialog,
        // which opens here only because of the ManagedDialogs shadow.
        click(topButton(R.string.create));
        Dialog dialog = latestDialog();
        type((EditText) dialog.findViewById(R.id.macro_name_input), "Wobble");
        click(dialog.findViewById(R.id.create_button));
        assertFalse(dialog.isShowing());
        // A newly created macro is written at once, and it has no commands.
        assertTrue(saved("Wobble").getCommands().isEmpty());
        assertEquals("Wobble", title(((ViewMacroFragment) activity.getActiveFragment()).getView()));

        // The same Dialog object is reused on every create, so the reference taken above stays
        // valid. With the name left as the dialog offers it, the file written is "New
        // Macro.sphero".
        click(topButton(R.string.create));
        click(dialog.findViewById(R.id.create_button));
        assertTrue(new File(macrosFolder(), "New Macro.sphero").isFile());

        // Creating a second macro with that same name must be refused. The refusal shows a toast,
        // keeps the dialog open and adds no file to the folder.
        click(topButton(R.string.create));
        click(dialog.findViewById(R.id.create_button));
        assertEquals(activity.getString(R.string.macro_save_failed_existing_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(10, macrosFolder().list().length);
        // The dialog is dismissed here, so that the read-only check below can only see it closed
        // because create was refused.
        dialog.dismiss();

        // In read-only mode, create shows a toast and never opens the name dialog.
        setting("read_only", true);
        click(topButton(R.string.create));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.save_failed_read_only), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAMacroRowShowsItsLocalizedTitleAndNumberedCommandsOrTheInstructions() throws Exception {
        // The file is written before the activity exists, so the folder comes from the application
        // context. A lone END byte makes a macro with no commands.
        File folder = new File(new FileManager().getFilesDirString(RuntimeEnvironment.getApplication()));
        folder.mkdirs();
        Files.write(new File(folder, "Empty.sphero").toPath(), new byte[] {MacroObject.END});
        start();
        // "Figure 8" is shown by its translated string, not by its file name.
        View screen = openMacro("Figure 8").getView();
        assertEquals(activity.getString(R.string.Figure_8), title(screen));
        CommandListView rows = commandList(screen);
        assertEquals(saved("Figure 8").getCommands().size(), rows.getCount());
        // Row 1 shows "2" because the numbers are 1-based. The row's title is the command's name
        // followed by its settings.
        View row = rows.getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.number).getVisibility());
        assertEquals("RGB rgb(0, 0, 255), 0 ms", ((IconListItemView) row).getTitle());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.instructions).getVisibility());

        // idle() lets the fragment transaction run, so that the list is active again before the
        // next tap.
        activity.onBackPressed();
        idle();
        screen = openMacro("Empty").getView();
        assertEquals("Empty", title(screen));
        // A macro with no commands shows an empty list with the instructions visible.
        assertEquals(0, commandList(screen).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.instructions).getVisibility());
    }

    @Test
    public void addPicksACommandByCategoryEditsItAndDoneAppendsItToTheFile() throws Exception {
        start();
        ViewMacroFragment macro = openMacro("Square");
        int size = saved("Square").getCommands().size();
        // Outside advanced mode, the picker fills the roll category with two entries and the
        // memory category with none. The last check below shows that advanced mode fills the
        // memory category with four.
        click(macro.getView().findViewById(R.id.add_button));
        assertEquals(2, ((ViewGroup) view(R.id.roll_layout)).getChildCount());
        assertEquals(0, ((ViewGroup) view(R.id.memory_layout)).getChildCount());
        // The RGB entry is taken from the light category. Choosing it opens the command editor.
        pick(R.id.light_layout, "RGB");

        View screen = activity.getEditCommandsFragment().getView();
        assertEquals("RGB", title(screen));
        assertEquals(activity.getString(R.string.rgb_short_desc), ((TextView) screen.findViewById(R.id.desc_text)).getText().toString());
        // Dragging the red bar to its end sets red to its largest value, and the editor's icon
        // turns opaque red at once.
        slideToEnd(bar(screen, R.id.red_seek));
        assertEquals(0xFFFF0000, iconColor((ImageView) screen.findViewById(R.id.macro_icon)));
        // Text typed into the delay field sets the delay, just as the seek bar does.
        type(field(screen, R.id.delay_seek), "250");
        click(screen.findViewById(R.id.more_info_button));
        // The more-info dialog shows the long description, while the editor itself shows the short
        // one.
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoreInfo");
        assertEquals(activity.getString(R.string.rgb_desc), ((TextView) info.getView().findViewById(R.id.desc_text)).getText().toString());
        info.dismiss();
        idle();
        // Pressing the action button appends the new command to the file and returns to the same
        // macro fragment instance. The assertions below check all three.
        click(screen.findViewById(R.id.action_button));

        List<MacroCommand> commands = saved("Square").getCommands();
        assertEquals(size + 1, commands.size());
        RGB added = (RGB) commands.get(size);
        assertArrayEquals(new int[] {255, 0, 0}, added.getColor());
        assertEquals(250, added.getDelay());
        assertSame(macro, activity.getActiveFragment());
        assertEquals(size + 1, commandList(macro.getView()).getCount());

        setting("advanced", true);
        click(macro.getView().findViewById(R.id.add_button));
        assertEquals(4, ((ViewGroup) view(R.id.memory_layout)).getChildCount());
    }

    @Test
    public void tappingACommandFillsTheEditorAndBackSavesTheChangeInPlace() throws Exception {
        start();
        ViewMacroFragment macro = openMacro("Figure 8");
        List<String> expected = describe(saved("Figure 8"));
        // Row 2 of "Figure 8" is a Roll whose speed field reads 40.
        clickRow(commandList(macro.getView()), 2);

        View screen = activity.getEditCommandsFragment().getView();
        assertEquals("40", field(screen, R.id.speed_seek).getText().toString());
        // Only the heading is changed here. Back saves the command in place, so only entry 2 of
        // the expected list differs.
        type(field(screen, R.id.heading_seek), "123");
        activity.onBackPressed();
        idle();

        assertSame(macro, activity.getActiveFragment());
        expected.set(2, "Roll 40%, 123°, 0 ms");
        assertEquals(expected, describe(saved("Figure 8")));
    }

    @Test
    public void rawMotorModeButtonsOpenTheModeDialogAndTheChoiceReachesTheCommand() throws Exception {
        start();
        // Row 4 of "Flip" is a RawMotor, as the cast further down requires. Its left mode starts
        // out as OFF.
        clickRow(commandList(openMacro("Flip").getView()), 4);
        View screen = activity.getEditCommandsFragment().getView();
        Button left = (Button) screen.findViewById(R.id.left_mode_button);
        Button right = (Button) screen.findViewById(R.id.right_mode_button);
        assertEquals("OFF", left.getText().toString());

        click(left);
        Dialog modes = latestDialog();
        assertTrue(modes.isShowing());
        // Choosing a mode closes the mode dialog and updates that side's button.
        click(modes.findViewById(R.id.reverse_list_item));
        assertFalse(modes.isShowing());
        click(right);
        click(latestDialog().findViewById(R.id.brake_list_item));
        assertEquals("REVERSE", left.getText().toString());
        assertEquals("BRAKE", right.getText().toString());
        activity.onBackPressed();
        idle();

        RawMotor edited = (RawMotor) saved("Flip").getCommands().get(4);
        assertEquals(RawMotor.DriveMode.REVERSE, edited.getLeftDriveMode());
        assertEquals(RawMotor.DriveMode.BRAKE, edited.getRightDriveMode());

        // A later editor gets its own mode dialog, not the closed editor's.
        clickRow(commandList(activity.getActiveFragment().getView()), 4);
        // The button is looked up again because the new editor has views of its own.
        left = (Button) activity.getEditCommandsFragment().getView().findViewById(R.id.left_mode_button);
        click(left);
        click(latestDialog().findViewById(R.id.forward_list_item));
        assertEquals("FORWARD", left.getText().toString());
        activity.onBackPressed();
        idle();
        edited = (RawMotor) saved("Flip").getCommands().get(4);
        assertEquals(RawMotor.DriveMode.FORWARD, edited.getLeftDriveMode());
        // The right mode is still BRAKE, the value saved by the first editor.
        assertEquals(RawMotor.DriveMode.BRAKE, edited.getRightDriveMode());
    }

    @Test
    public void commandsMoveAndDeleteFromTheDialogAndByDragAndSwipeInEditMode() throws Exception {
        start();
        View screen = openMacro("Figure 8").getView();
        CommandListView rows = commandList(screen);
        List<String> expected = describe(saved("Figure 8"));

        // A long press opens a dialog titled with the command's name. Its move-up button swaps the
        // command with the one above it.
        longClickRow(rows, 2);
        assertEquals("Roll", ((Titlebar) latestDialog().findViewById(R.id.titlebar)).getTitle());
        click(latestDialog().findViewById(R.id.move_up_button));
        Collections.swap(expected, 1, 2);
        assertEquals(expected, describe(saved("Figure 8")));
        longClickRow(rows, 0);
        // The first row cannot move up, so its move-up button is hidden.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.move_up_button).getVisibility());
        click(latestDialog().findViewById(R.id.move_down_button));
        // This swap is checked only by the assertion after the delete below.
        Collections.swap(expected, 0, 1);
        longClickRow(rows, 3);
        click(latestDialog().findViewById(R.id.delete_button));
        expected.remove(3);
        assertEquals(expected, describe(saved("Figure 8")));

        Button edit = (Button) screen.findViewById(R.id.action_button);
        // Edit mode turns the action button into Done and shows the rows' drag handles.
        // TouchListView acts only on rows that show their handle.
        click(edit);
        assertEquals(activity.getString(R.string.done), edit.getText().toString());
        View handle = rows.getChildAt(0).findViewById(R.id.drag_handle);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // The press lands at the centre of the handle, so isOnHandle is true and the gesture
        // becomes a drag once the finger passes the touch slop.
        float[] from = point(handle, 0.5f);
        // The finger is released at the vertical centre of row 2, so positionAtY gives 2 and the
        // listener gets drop(0, 2). That call removes the command at 0 and inserts it at 2, which
        // is what the expected list mirrors.
        gesture(from, new float[] {from[0], point(rows.getChildAt(2), 0.5f)[1]});
        expected.add(2, expected.remove(0));
        assertEquals(expected, describe(saved("Figure 8")));

        // The press lands at 30% of the row's width, away from the handle at the row's end, so the
        // gesture can only become a swipe.
        from = point(rows.getChildAt(1), 0.3f);
        // For a list of width W, the middle move is W/4 across with no vertical change, so it
        // takes the gesture over as a swipe. The release is W/2 across, which is past W/3, so
        // remove(1) is called.
        gesture(from, new float[] {from[0] + rows.getWidth() / 2f, from[1]});
        expected.remove(1);
        assertEquals(expected, describe(saved("Figure 8")));
        assertEquals(expected.size(), rows.getCount());
    }

    @Test
    public void shareSendsTheMacroFileOrToastsWhenTheFileIsMissing() throws Exception {
        start();
        View share = openMacro("Flip").getView().findViewById(R.id.share_button);
        click(share);
        // Share starts an ACTION_SEND whose stream is the file Uri of the macro.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        File file = new File(macrosFolder(), "Flip.sphero");
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once the file is renamed away, share starts nothing and shows a toast instead.
        File moved = new File(file.getPath() + ".away");
        assertTrue(file.renameTo(moved));
        click(share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't find the macro file"));
        // Leaving the view reloads the macro from its file, so the file is put back first.
        assertTrue(moved.renameTo(file));
    }

    @Test
    public void aViewIntentOnASpheroFileImportsItUnlessOneOfThatNameExists() throws Exception {
        // A one-command macro gives the exact bytes that each import must reproduce.
        MacroObject macro = new MacroObject();
        macro.addCommand(new Roll(0.5f, 90, 1000));
        byte[] bytes = macro.getBytes();
        File outside = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Wobble.sphero");
        Files.write(outside.toPath(), bytes);
        // A view intent on a file Uri copies the file into the macros folder under the same name.
        // macroRow throws if no row has that title, so this call is itself the check.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        assertArrayEquals(bytes, Files.readAllBytes(new File(macrosFolder(), "Wobble.sphero").toPath()));
        macroRow("Wobble");

        File flip = new File(macrosFolder(), "Flip.sphero");
        byte[] installed = Files.readAllBytes(flip.toPath());
        // A file named like an installed macro must not replace it. The list must still match the
        // folder one row for one file.
        File namesake = new File(outside.getParentFile(), "Flip.sphero");
        Files.write(namesake.toPath(), bytes);
        controller.pause().stop().destroy();
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(namesake)));
        assertArrayEquals(installed, Files.readAllBytes(flip.toPath()));
        assertEquals(macrosFolder().list().length, macroList().getCount());

        // A mail app's attachment: a content Uri whose display name has no extension.
        Uri attachment = Uri.parse("content://mail/attachments/7");
        // The attachment is served from a registered stream and from a cursor that answers
        // "Wiggle" for any column. The saved name gains the extension. Both close overrides record
        // that the importer closed the stream and the cursor.
        final AtomicBoolean streamClosed = new AtomicBoolean(), cursorClosed = new AtomicBoolean();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStream(attachment, new ByteArrayInputStream(bytes) {
            @Override public void close() { streamClosed.set(true); }
        });
        resolver.setCursor(attachment, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "Wiggle"; }
            @Override public void close() { cursorClosed.set(true); }
        });
        controller.pause().stop().destroy();
        start(new Intent(Intent.ACTION_VIEW, attachment));
        assertArrayEquals(bytes, Files.readAllBytes(new File(macrosFolder(), "Wiggle.sphero").toPath()));
        assertTrue(streamClosed.get());
        assertTrue(cursorClosed.get());
    }

    @Test
    public void longPressDeletesTheMacroFileAndRowButNotInReadOnlyMode() throws Exception {
        start();
        int count = macroList().getCount();
        // The row is found by title because the order of the rows follows the file listing.
        longClickRow(macroList(), macroRow("Flip"));
        Dialog dialog = latestDialog();
        click(dialog.findViewById(R.id.delete_button));
        assertFalse(dialog.isShowing());
        assertFalse(new File(macrosFolder(), "Flip.sphero").exists());
        assertEquals(count - 1, macroList().getCount());
        // Only the rows attached to the list are checked; none of them may still be titled "Flip".
        for (int i = 0; i < macroList().getChildCount(); i++) {
            assertFalse("Flip".equals(((IconListItemView) macroList().getChildAt(i)).getTitle()));
        }

        // In read-only mode, a long press opens no dialog and deletes no file.
        setting("read_only", true);
        longClickRow(macroList(), macroRow("Square"));
        assertFalse(dialog.isShowing());
        assertTrue(new File(macrosFolder(), "Square.sphero").exists());
    }

    @Test
    public void helpShowsTheBundledHelpPage() throws Exception {
        start();
        click(topButton(R.string.help));
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Help");
        assertTrue(help.getDialog().isShowing());
        // The help dialog's WebView loads the bundled help page from the app's assets.
        String url = shadowOf((WebView) help.getView().findViewById(R.id.desc_text)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help.html", url);
        // Opening the asset throws if help.html is not bundled, so a missing page fails the test.
        activity.getAssets().open("help.html").close();
    }

    /** The top bar's button with this text: the buttons have no ids, only android:onClick. */
    private Button topButton(int text) {
        ViewGroup bar = view(R.id.top_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the top bar is cast to Button, so any other kind of child would throw
            // here.
            Button button = (Button) bar.getChildAt(i);
            if (button.getText().toString().equals(activity.getString(text))) {
                return button;
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    private void setting(String key, boolean value) {
        SharedPreferences prefs = activity.getSharedPreferences(MacrosActivity.PREFS_KEY, 0);
        // commit() writes at once, so the very next click reads the new value.
        prefs.edit().putBoolean(key, value).commit();
    }

    private MacroObject saved(String title) throws Exception {
        // The file is parsed afresh on each call, so the result reflects what the app last wrote.
        return new MacroObject(Files.readAllBytes(new File(macrosFolder(), title + ".sphero").toPath()));
    }

    private static List<String> describe(MacroObject macro) {
        List<String> commands = new ArrayList<String>();
        for (MacroCommand command : macro.getCommands()) {
            // Each entry is the command's name followed by its settings, for example "Roll 40%,
            // 123°, 0 ms".
            commands.add(command.getName() + " " + command.getSettingsString());
        }
        return commands;
    }

    private static String title(View screen) {
        return ((Titlebar) screen.findViewById(R.id.titlebar)).getTitle();
    }

    private static CommandListView commandList(View screen) {
        return (CommandListView) screen.findViewById(R.id.command_listview);
    }

    private static EditText field(View screen, int seekId) {
        // Each seek widget holds an edit_value text field and a seek_bar, both found inside it by
        // id.
        return (EditText) screen.findViewById(seekId).findViewById(R.id.edit_value);
    }

    private static SeekBar bar(View screen, int seekId) {
        return (SeekBar) screen.findViewById(seekId).findViewById(R.id.seek_bar);
    }

    /** Taps the command picker's entry of this name in one category. */
    private void pick(int category, String name) {
        ViewGroup layout = view(category);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (name.equals(((IconListItemView) layout.getChildAt(i)).getTitle())) {
                click(layout.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no command " + name);
    }

    /** Drags the bar's thumb to its right end with the finger, as a user does. */
    private static void slideToEnd(SeekBar bar) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The touch goes down at the left edge, moves to the full width and lifts there, 10 ms
        // apart, in the bar's own coordinates.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        idle();
    }

    /** The colour the colour-command icon fills its oval with (the icon keeps that shape as mShape). */
    private static int iconColor(ImageView icon) {
        // The colour is read through reflection from the icon's private field, which is assumed to
        // be a ShapeDrawable painted through a PorterDuffColorFilter.
        ShapeDrawable oval = ReflectionHelpers.getField(icon.getDrawable(), "mShape");
        return ((PorterDuffColorFilter) oval.getPaint().getColorFilter()).getColor();
    }

    /** A point in window coordinates: at this fraction of the view's width, half its height. */
    private static float[] point(View view, float fraction) {
        int[] location = new int[2];
        // Window coordinates are used because gesture() dispatches through the activity, which
        // hands each event down to the list in the list's own coordinates.
        view.getLocationInWindow(location);
        return new float[] {location[0] + view.getWidth() * fraction, location[1] + view.getHeight() / 2f};
    }

    /** A finger put down at one point, moved to another and lifted, through the activity. */
    private void gesture(float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // The middle move gets half the total distance. For a drag or a swipe, this first move
        // must already pass the touch slop, so that TouchListView takes the gesture over before
        // the release.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
                (from[0] + to[0]) / 2, (from[1] + to[1]) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle();
    }
}

/*
 * Runs the macro app's activity under Robolectric and checks what it sends to a connected robot
 * and what it shows the user. It covers connecting from the picker, the firmware prompt, playing,
 * streaming and uploading macros, starting on a loud sound, read-only taps, settings, the
 * joystick, calibration, losing the robot and leaving. Each test calls start() and most call
 * connect() from AppTestCase. A test notes robotLog().size() before an action, then compares
 * after(sent), the commands logged since that mark, with the list it expects. The helpers share
 * the activity and controller fields of the base class.
 */
package com.valvitra.macrolab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.valvitra.async.SleepDidOccurMessage;
import com.valvitra.classic.DiscoveryAgentClassic;
import com.valvitra.classic.RobotClassic;
import com.valvitra.common.DiscoveryAgentEventListener;
import com.valvitra.common.Robot;
import com.valvitra.common.RobotChangedStateListener;
import com.valvitra.le.RobotLE;
import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.Emit;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.macro.MacroWrapper;
import com.valvitra.macrolab.view.IconButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does with a robot: connect, firmware check, play, modes, sound start, drive, calibrate, loss, leave. */
public class RobotJobsTest extends AppTestCase {

    /** The version check's AsyncTask runs at once, so its answer is there when the looper idles. */
    @Before
    public void versionCheckAtOnce() {
        // The override covers every AsyncTask run through this executor, for every test in the
        // class, not only the version check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void noMicrophone() {
        // Drops the audio source that the sound-start test installs, so later tests get no
        // scripted microphone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void pickerConnectsTheChosenKindAndSendsCompatibilityModeOnlyWhenSet() {
        start();
        pickRobot(false); // Robolectric starts with Bluetooth off
        assertEquals("Bluetooth is off. Turn it on to find a robot.", ShadowToast.getTextOfLatestToast());
        // The failed pick leaves the activity without a robot.
        assertNull(activity.getRobot());

        controller.pause().resume(); // the picker again
        // idle() runs the work posted by resume, so the picker is showing before connect() uses
        // it.
        idle();
        assertTrue(connect(false) instanceof RobotClassic);
        assertTrue(ShadowToast.showedToast("Robot connected!"));
        // Compatibility mode is already on before any settings change, so the first classic
        // connection sends the option flag.
        assertTrue(robotLog().contains("SetNonPersistentOptionFlagsCommand(flags=CompatibilityMode)"));

        controller.pause().resume();
        idle();
        Dialog settings = openSettings();
        // Ticking the box turns compatibility mode off, so the LE connection below must send no
        // option flags.
        tick(settings, R.id.compatibility_mode);
        settings.dismiss();
        ShadowToast.reset();
        // Taking the log size first means after(sent) holds only the commands sent for this
        // connection.
        int sent = robotLog().size();
        assertTrue(connect(true) instanceof RobotLE);
        assertTrue(ShadowToast.showedToast("Robot connected!"));
        for (String command : after(sent)) {
            assertFalse(command, command.startsWith("SetNonPersistentOptionFlagsCommand"));
        }
    }

    @Test
    public void newerListedFirmwarePromptsForAnUpdateAndAnEqualOneStaysSilent() {
        start();
        // The robot.version property sets the version the connected robot answers. At 1.5 it
        // equals the listed firmware, so no prompt may appear.
        System.setProperty("robot.version", "1.5");
        try {
            connect(false);
            assertTrue(robotLog().contains("VersioningCommand()"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Clearing the property in finally restores the 1.0 answer for the second connect and
            // for later tests, even when an assert fails.
            System.clearProperty("robot.version");
        }
        controller.pause().resume();
        idle();
        connect(false); // answers 1.0, the table lists 1.5
        // The prompt is there right after connect because the version check ran on the calling
        // thread.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        CharSequence message = shadowOf(prompt).getMessage();
        // The message has to name both the listed version, 1.5, and the reported one, 1.0.
        assertTrue(message.toString(), message.toString().contains("1.5") && message.toString().contains("1.0"));
        assertEquals("Update", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Ignore", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void playSendsTheMacroWithItsClosingEmitAndStopAbortsIt() throws Exception {
        MacroObject macro = new MacroObject();
        macro.addCommand(new Emit(5));
        macro.addCommand(new Emit(11));
        MacroWrapper wrapper = new MacroWrapper(macro);
        wrapper.setTitle("Emits");
        // The two-emit macro is saved to the app's storage before start(), so the macro list can
        // offer it by the title Emits.
        new FileManager().writeToFile(RuntimeEnvironment.getApplication(), wrapper);
        start();
        ViewMacroFragment view = openMacro("Emits");
        IconButton play = view.getView().findViewById(R.id.play_button);

        click(play);
        // With no robot connected, Play only shows the no-robot toast.
        assertEquals(activity.getString(R.string.play_fail_no_sphero), ShadowToast.getTextOfLatestToast());
        click(play); // back from Stop

        connect(false);
        // Resetting the toasts makes the count of 1 below cover this run alone.
        ShadowToast.reset();
        int sent = robotLog().size();
        // Three emits of 2 bytes plus the end marker give the 7 bytes checked next: 3 × 2 + 1 = 7.
        // The title and the chunk are checked before idle(); after idle the run is over and the
        // title is back to Play.
        play.performClick();
        assertEquals("Stop", play.getTitle());
        // Emit 5, emit 11, the closing emit 0 (2 bytes each) and the end marker.
        assertEquals(Arrays.asList("SaveTemporaryMacroChunkCommand(offset=0, bytes=7, last, run)"), after(sent));
        idle();
        // robotSaid reads the robot's log lines, so this proves all three emits ran, including the
        // closing 0.
        assertTrue(robotSaid("runs a macro of 3 commands, emits [5, 11, 0]"));
        assertEquals("Emit! ID: 11", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Play", play.getTitle());

        play.performClick();
        // The mark is taken between the two clicks, which keeps the new run's chunk out of the
        // list compared after Stop.
        sent = robotLog().size();
        play.performClick(); // Stop
        assertEquals(Arrays.asList("AbortMacroCommand()", "RollCommand(heading=0.0, speed=0.0, state=STOP)",
                "StabilizationCommand(on=true)"), after(sent));
        assertEquals("Play", play.getTitle());
    }

    @Test
    public void streamingSendsPiecesAndUploadModeUploadsThenOnlyRuns() {
        start();
        connect(false);
        Dialog settings = openSettings();
        // Ticking streaming makes play send the macro in pieces instead of one saved chunk.
        tick(settings, R.id.streaming);
        settings.dismiss();
        IconButton play = openMacro("Figure 8").getView().findViewById(R.id.play_button);
        int sent = robotLog().size();
        click(play);
        // Figure 8 is 90 bytes, and the 2-byte closing emit makes 92. That is sent as 32 + 32 +
        // 28. Only the first three commands after the mark are compared.
        List<String> pieces = after(sent).subList(0, 3); // 90 bytes + the closing emit, 32 a piece
        assertEquals(Arrays.asList("StreamMacroPieceCommand(offset=0, bytes=32)",
                "StreamMacroPieceCommand(offset=32, bytes=32)",
                "StreamMacroPieceCommand(offset=64, bytes=28, last, run)"), pieces);

        // Goes back to the macro list so that another macro can be opened.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        settings = openSettings();
        tick(settings, R.id.streaming);
        // Streaming is ticked again to turn it off. Ticking run immediately puts the button into
        // upload mode, as the Upload title shows.
        tick(settings, R.id.run_immediately);
        settings.dismiss();
        play = openMacro("Flip").getView().findViewById(R.id.play_button);
        assertEquals("Upload", play.getTitle());
        sent = robotLog().size();
        click(play);
        // In upload mode the single chunk carries no run flag.
        assertEquals(Arrays.asList("SaveTemporaryMacroChunkCommand(offset=0, bytes=44, last)"), after(sent));
        ProgressDialog progress = (ProgressDialog) latestDialog();
        assertEquals("Uploading...", shadowOf(progress).getMessage().toString());
        // The upload has finished, so its progress dialog is already closed.
        assertFalse(progress.isShowing());
        assertEquals("Play", play.getTitle());

        sent = robotLog().size();
        play.performClick();
        // Once uploaded, Play sends only RunMacroCommand with id -1 and no further chunk.
        assertEquals(Arrays.asList("RunMacroCommand(id=-1)"), after(sent));
        assertEquals("Stop", play.getTitle());
        idle();
        assertTrue(robotSaid("runs a macro of"));
    }

    @Test
    public void aLoudSoundAfterTheBackgroundLevelStartsTheMacroOnce() throws Exception {
        final AtomicBoolean clap = new AtomicBoolean();
        final List<AudioRecord> microphones = new CopyOnWriteArrayList<>();
        // Each AudioRecord that reads is added to microphones once. Every read fills the buffer
        // with level 100, or with 20000 when clap is set; getAndSet clears the flag, so one clap
        // makes exactly one loud read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (!microphones.contains(record)) microphones.add(record);
                Arrays.fill(data, offset, offset + size, clap.getAndSet(false) ? (short) 20000 : (short) 100);
                return size;
            }
        });
        // Sound start is switched on in the preferences before start(), so the play button comes
        // up as Listen.
        RuntimeEnvironment.getApplication().getSharedPreferences(MacrosActivity.PREFS_KEY, 0)
                .edit().putBoolean("sound_start", true).commit();
        start();
        connect(false);
        IconButton listen = openMacro("Flip").getView().findViewById(R.id.play_button);
        assertEquals("Listen", listen.getTitle());

        // Listening again after a cancel, or losing audio focus, lets go of the microphone.
        click(listen);
        // Waits until the first microphone is recording before the dialog is cancelled.
        recording(microphones, 1);
        latestDialog().cancel();
        click(listen);
        // Listening again must have stopped the first microphone, and the next line waits for a
        // second one.
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphones.get(0).getRecordingState());
        recording(microphones, 2);
        // Calling the focus listener that the app registered with AUDIOFOCUS_LOSS must stop the
        // second microphone.
        shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest()
                .listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphones.get(1).getRecordingState());
        latestDialog().cancel();

        click(listen);
        ProgressDialog progress = (ProgressDialog) latestDialog();
        // Initializing... shows while the background level is measured.
        assertEquals("Initializing...", shadowOf(progress).getMessage().toString());

        // The background level is measured over 2 s of the detector's own clock (System time).
        for (long end = System.currentTimeMillis() + 10000;
             !"Listening...".equals(shadowOf(progress).getMessage().toString()) && System.currentTimeMillis() < end; ) {
            // Real sleeps are needed because the detector goes by System time, which idle() does
            // not move. The wait is capped at 10 s, and idle() delivers the detector's updates to
            // the dialog.
            Thread.sleep(20);
            idle();
        }
        assertEquals("Listening...", shadowOf(progress).getMessage().toString());
        // A steady level of 100 must not start the macro.
        assertEquals(0, macrosSent());

        // One loud read at 20000 must trigger a single send within 5 s.
        clap.set(true);
        for (long end = System.currentTimeMillis() + 5000; macrosSent() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, macrosSent());
        // The detector's start closes the listening dialog.
        assertFalse(progress.isShowing());
        assertTrue(robotSaid("runs a macro of"));

        clap.set(true); // the detector stopped: a second sound starts nothing
        Thread.sleep(200);
        idle();
        assertEquals(1, macrosSent());
        // clap is still set, so no microphone read happened after the detector stopped.
        assertTrue(clap.get());
    }

    /** Waits for the count-th microphone to record. */
    private static void recording(List<AudioRecord> microphones, int count) throws InterruptedException {
        // Polls every 10 ms for up to 5 s until count microphones exist and the one at index count
        // - 1 is recording. For example, count 2 waits on microphones.get(1). The assert fails if
        // fewer were ever created.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (microphones.size() < count || microphones.get(count - 1).getRecordingState() != AudioRecord.RECORDSTATE_RECORDING); ) {
            Thread.sleep(10);
        }
        assertEquals(count, microphones.size());
    }

    @Test
    public void readOnlyTapPlaysTheMacroOnTheRobotInsteadOfOpeningIt() {
        start();
        Dialog settings = openSettings();
        tick(settings, R.id.read_only);
        // In read-only mode, a tap on a macro row plays it instead of opening it.
        settings.dismiss();

        clickRow(macroList(), macroRow("Square"));
        assertEquals(activity.getString(R.string.play_fail_no_sphero), ShadowToast.getTextOfLatestToast());
        // With no robot, the tap only toasts and opens no fragment.
        assertNull(activity.getActiveFragment());

        connect(false);
        int sent = robotLog().size();
        clickRow(macroList(), macroRow("Square"));
        // The expected chunk size is the length of the saved file, so after an abort the whole
        // Square.sphero file goes out in one chunk that also runs.
        long bytes = new File(macrosFolder(), "Square.sphero").length();
        assertEquals(Arrays.asList("AbortMacroCommand()",
                "SaveTemporaryMacroChunkCommand(offset=0, bytes=" + bytes + ", last, run)"), after(sent));
        assertNull(activity.getActiveFragment());
        assertTrue(robotSaid("runs a macro of"));
    }

    @Test
    public void settingsAreSavedShownAgainAndCompatibilityModeReachesTheRobot() {
        int[] boxes = {R.id.advanced_commands, R.id.stop_motors, R.id.read_only, R.id.run_immediately,
                R.id.streaming, R.id.compatibility_mode};
        // boxes and keys line up: the box at index i is stored under keys[i].
        String[] keys = {"advanced", "stop_motors", "read_only", "run_immediately", "streaming", "compatibility_mode"};
        start();
        connect(false);
        Dialog settings = openSettings();
        SharedPreferences prefs = activity.getSharedPreferences(MacrosActivity.PREFS_KEY, 0);
        boolean[] was = new boolean[boxes.length];
        // Each box is flipped once, and its preference must then hold the opposite of the state it
        // showed first.
        for (int i = 0; i < boxes.length; i++) {
            was[i] = box(settings, boxes[i]).isChecked();
            tick(settings, boxes[i]);
            assertEquals(keys[i], !was[i], prefs.getAll().get(keys[i]));
        }
        List<String> log = robotLog();
        // Compatibility mode is flipped last, from on to off, so the newest robot command clears
        // the option flags.
        assertEquals("SetNonPersistentOptionFlagsCommand(flags=None)", log.get(log.size() - 1));
        settings.dismiss();

        // After the activity is destroyed and started again, the dialog must still show the
        // flipped states read from the preferences.
        controller.pause().stop().destroy();
        start();
        settings = openSettings();
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(keys[i], !was[i], box(settings, boxes[i]).isChecked());
        }

        // defaults is the number of macro files the app starts with.
        int defaults = macrosFolder().list().length;
        click(settings.findViewById(R.id.clear_all_macros));
        assertEquals(defaults, macrosFolder().list().length); // nothing before the confirmation
        confirm();
        // Confirming deletes every file and empties the list.
        assertEquals(0, macrosFolder().list().length);
        assertEquals(0, macroList().getCount());

        click(settings.findViewById(R.id.restore_default_macros));
        // Restoring also waits for confirmation, then brings back the same number of files and
        // rows.
        assertEquals(0, macroList().getCount());
        confirm();
        assertEquals(defaults, macrosFolder().list().length);
        assertEquals(defaults, macroList().getCount());
    }

    @Test
    public void joystickDragsRollTheRobotAndReleaseStopsOnTheLastHeading() {
        start();
        connect(false);
        View joystick = view(R.id.joystick_view);
        // The joystick button shows the joystick; the second tap below hides it, after which its
        // touches send nothing.
        click(view(R.id.joystick_button));
        assertEquals(View.VISIBLE, joystick.getVisibility());
        float[] c = centre(joystick);
        // c is the joystick's centre in window coordinates and r is its radius, half the width.
        float r = joystick.getWidth() / 2f;
        int sent = robotLog().size();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Half a radius to the right gives heading 90 at speed 0.5. A full radius down gives
        // heading 180 at speed 1.0.
        touch(MotionEvent.ACTION_MOVE, c[0] + r / 2, c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0], c[1] + r);
        // The release sends a STOP roll that keeps the last heading, 180.
        touch(MotionEvent.ACTION_UP, c[0], c[1] + r);
        assertEquals(Arrays.asList("RollCommand(heading=90.0, speed=0.5, state=GO)",
                "RollCommand(heading=180.0, speed=1.0, state=GO)",
                "RollCommand(heading=180.0, speed=0.0, state=STOP)"), after(sent));

        click(view(R.id.joystick_button));
        assertEquals(View.INVISIBLE, joystick.getVisibility());
        sent = robotLog().size();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] + r / 2, c[1]);
        touch(MotionEvent.ACTION_UP, c[0] + r / 2, c[1]);
        assertEquals(0, after(sent).size());
    }

    @Test
    public void calibrationTurnsTheRobotWithTheDragAndSetsTheHeadingOnRelease() {
        start();
        connect(false);
        // The drag starts at the calibration button's centre, where a press begins calibration.
        float[] c = centre(view(R.id.calibration_button));
        int sent = robotLog().size();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0], c[1] - 100);
        // Dragging 100 px straight up is 0 degrees and 100 px to the right is 90. On release the
        // heading is set and the back LED goes dark.
        touch(MotionEvent.ACTION_MOVE, c[0] + 100, c[1]);
        touch(MotionEvent.ACTION_UP, c[0] + 100, c[1]);
        assertEquals(Arrays.asList("BackLEDOutputCommand(brightness=1.0)",
                "RollCommand(heading=0.0, speed=0.0, state=CALIBRATE)",
                "RollCommand(heading=90.0, speed=0.0, state=CALIBRATE)",
                "SetHeadingCommand(heading=0.0)",
                "BackLEDOutputCommand(brightness=0.0)"), after(sent));
    }

    @Test
    public void lostOrSleepingRobotIsSearchedForAgainAndPlayIsReset() {
        start();
        Robot classic = connect(false);
        IconButton play = openMacro("Square").getView().findViewById(R.id.play_button);
        // A macro is left playing so that the loss can be seen to reset the button.
        play.performClick();
        assertEquals("Stop", play.getTitle());

        // The handler is called directly with Disconnected. It must reset Play, show the
        // disconnected dialog and clear the robot.
        activity.handleRobotChangedState(classic, RobotChangedStateListener.RobotChangedStateNotificationType.Disconnected);
        assertEquals("Play", play.getTitle());
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lost.isShowing());
        assertEquals("Robot disconnected", shadowOf(lost).getTitle().toString());
        assertNull(activity.getRobot());
        ShadowToast.reset();
        // idle() lets the activity search again and connect a new classic robot object.
        idle();
        Robot found = activity.getRobot();
        assertTrue(found instanceof RobotClassic);
        assertNotSame(classic, found);
        assertTrue(ShadowToast.showedToast("Robot connected!"));

        // A sleep message also drops the robot, and the next idle brings a different one back.
        activity.handleAsyncMessage(new SleepDidOccurMessage(), found);
        assertNull(activity.getRobot());
        idle();
        assertTrue(activity.getRobot() instanceof RobotClassic);
        assertNotSame(found, activity.getRobot());
    }

    @Test
    public void leavingStopsDiscoveryAndShutsTheRobotDown() {
        Probe probe = new Probe();
        DiscoveryAgentClassic.getInstance().addDiscoveryListener(probe);
        // The probe joins the classic agent's shared instance, so finally removes it to keep it
        // out of later tests.
        DiscoveryAgentClassic.getInstance().addRobotStateListener(probe);
        try {
            start();
            // Bluetooth is turned on so that the classic button starts discovery instead of
            // toasting.
            shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            pickerButton(false).performClick(); // discovery started, nothing found yet
            controller.pause();
            idle();
            // Pausing while discovery runs must stop it before any robot is reported.
            assertEquals(0, probe.found);
            assertNull(activity.getRobot());

            controller.resume();
            idle();
            Robot classic = connect(false);
            int sent = robotLog().size();
            controller.pause();
            idle();
            // Pausing with a classic robot aborts any macro, stops it, restores stabilization,
            // turns its LED off and disconnects it.
            assertEquals(Arrays.asList("AbortMacroCommand()", "RollCommand(heading=0.0, speed=0.0, state=STOP)",
                    "StabilizationCommand(on=true)", "RGBLEDOutputCommand(red=0, green=0, blue=0)"), after(sent));
            assertEquals(Arrays.asList(classic), probe.disconnected);

            controller.resume();
            idle();
            connect(true);
            sent = robotLog().size();
            controller.pause();
            idle();
            // An LE robot is only put to sleep on pause.
            assertEquals(Arrays.asList("SleepCommand()"), after(sent));
            controller.stop().destroy();
            controller = null;
        } finally {
            DiscoveryAgentClassic.getInstance().removeDiscoveryListener(probe);
            DiscoveryAgentClassic.getInstance().removeRobotStateListener(probe);
        }
    }

    /** Hears the classic agent's reports as the app's own listeners do. */
    private static class Probe implements DiscoveryAgentEventListener, RobotChangedStateListener {
        /**
         * Adds up the sizes of all robots-available reports.
         */
        int found;
        final List<Robot> disconnected = new ArrayList<Robot>();

        @Override
        public void handleRobotsAvailable(List<Robot> robots) {
            found += robots.size();
        }

        @Override
        public void handleRobotChangedState(Robot robot, RobotChangedStateNotificationType type) {
            if (type == RobotChangedStateNotificationType.Disconnected) {
                disconnected.add(robot);
            }
        }
    }

    private View pickerButton(boolean le) {
        // Takes the picker dialog fragment stored under tag "8" and returns its LE or classic
        // button.
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("8");
        return picker.getDialog().findViewById(le ? com.valvitra.robotpicker.RobotPickerDialog.LE_BUTTON_ID
                : com.valvitra.robotpicker.RobotPickerDialog.CLASSIC_BUTTON_ID);
    }

    /** Taps the Settings button of the top bar and returns the dialog it opens. */
    private Dialog openSettings() {
        ViewGroup bar = view(R.id.top_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Clicks every top-bar child whose text is the Settings string; every child must be a
            // Button for the cast to succeed.
            if (((Button) bar.getChildAt(i)).getText().toString().equals(activity.getString(R.string.settings))) {
                click(bar.getChildAt(i));
            }
        }
        // The firmware prompt may come up beside it, so the Settings dialog is looked for by its views.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.advanced_commands) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no Settings dialog");
    }

    private static CheckBox box(Dialog settings, int row) {
        // Each settings row holds a view with id checkbox, which is looked up inside that row
        // only.
        return settings.findViewById(row).findViewById(R.id.checkbox);
    }

    private void tick(Dialog settings, int row) {
        click(box(settings, row));
    }

    private void confirm() {
        // Presses the positive button of the newest alert dialog, then idles so the confirmed work
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> after(int count) {
        List<String> log = robotLog();
        // The tail from index count is copied, so commands sent later do not change the returned
        // list.
        return new ArrayList<String>(log.subList(count, log.size()));
    }

    private static int macrosSent() {
        int sent = 0;
        // Counts every macro chunk in the whole log, not only those after a mark.
        for (String command : robotLog()) {
            if (command.startsWith("SaveTemporaryMacroChunkCommand")) {
                sent++;
            }
        }
        return sent;
    }

    /** Whether the stand-in robot logged a line (not a received command) containing the text. */
    private static boolean robotSaid(String text) {
        // Only log lines under Robot.TAG are searched; any line containing the text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Robot.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // For a view at window (10, 20) that is 100 wide and 40 high, the centre is (60, 40).
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** A touch at a point in window coordinates, handed to the activity as the system does. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both the current uptime, and the metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event came from obtain(), so it is recycled after dispatch; idle() then runs
        // whatever the touch posted.
        event.recycle();
        idle();
    }
}

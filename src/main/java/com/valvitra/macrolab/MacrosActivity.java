/*
 * Main MacroLab screen: it lists the macros stored on disk, sets default preferences on first
 * launch, connects a robot through one of two discovery agents, and hosts the fragments and
 * dialogs used to view and edit macros. Each onResume reloads the list (first saving any macro
 * passed in by a VIEW intent) and shows the robot picker. The pick registers this activity with
 * the chosen agent and starts discovery, and onPause undoes that. When a robot comes online it is
 * kept in mRobot, which every command path here checks for null, and a version check compares the
 * robot's firmware with a JSON table fetched in the background. Settings live in one private
 * SharedPreferences file, read at the moment each click or connection needs them.
 */
package com.valvitra.macrolab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvitra.ConvenienceRobot;
import com.valvitra.async.SleepDidOccurMessage;
import com.valvitra.calibration.api.CalibrationEventListener;
import com.valvitra.calibration.api.CalibrationImageButtonView;
import com.valvitra.calibration.api.CalibrationView;
import com.valvitra.classic.DiscoveryAgentClassic;
import com.valvitra.classic.RobotClassic;
import com.valvitra.command.BackLEDOutputCommand;
import com.valvitra.command.NonPersistentOptionFlags;
import com.valvitra.command.RGBLEDOutputCommand;
import com.valvitra.command.RollCommand;
import com.valvitra.command.SetHeadingCommand;
import com.valvitra.command.SetNonPersistentOptionFlagsCommand;
import com.valvitra.command.SleepCommand;
import com.valvitra.command.StabilizationCommand;
import com.valvitra.command.VersioningCommand;
import com.valvitra.command.VersioningResponse;
import com.valvitra.common.DiscoveryAgentEventListener;
import com.valvitra.common.DiscoveryException;
import com.valvitra.common.ResponseListener;
import com.valvitra.common.Robot;
import com.valvitra.common.RobotChangedStateListener;
import com.valvitra.common.RobotMajorMinorVersion;
import com.valvitra.common.internal.AsyncMessage;
import com.valvitra.common.internal.DeviceResponse;
import com.valvitra.joystick.api.JoystickEventListener;
import com.valvitra.joystick.api.JoystickView;
import com.valvitra.le.DiscoveryAgentLE;
import com.valvitra.le.RobotLE;
import com.valvitra.macro.AbortMacroCommand;
import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.list.CheckedListItemView;
import com.valvitra.macrolab.list.ListItemView;
import com.valvitra.macrolab.macro.MacroWrapper;
import com.valvitra.macrolab.util.CommandNameTranslator;
import com.valvitra.macrolab.view.InstructionsView;
import com.valvitra.macrolab.view.MacroListView;
import com.valvitra.macrolab.view.MacrolabDialog;
import com.valvitra.macrolab.view.Titlebar;
import com.valvitra.macrolab.view.icon.IconView;
import com.valvitra.robotpicker.RobotPickerDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MacrosActivity is the main activity of MacroLab. It is responsible for the macro list view, ball discovery, and
 * hosting all of the application fragments.
 *
 */
public class MacrosActivity extends FragmentActivity implements DiscoveryAgentEventListener,
        RobotChangedStateListener, ResponseListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Dialog ids passed to showDialog, onCreateDialog and showDialogFragment. Together with the
     * private ids below they hold the distinct values 0 to 8, and onCreateDialog chooses what to
     * build by comparing against them. Managed dialogs are built once per id and then reused, so
     * these values must stay distinct.
     */
    protected static final int sRightDriveModeDialog = 6;
    protected static final int sLeftDriveModeDialog = 5;
    protected static final int sRobotPickerDialog = 8;
    public static final int sEditCommandDialog = 4;
    protected static final int sShowDescDialog = 7;

    /**
     * Button that starts calibration. It is linked to mCalibrationView in onCreate, and the
     * calibration callbacks are attached when a robot comes online.
     */
    private CalibrationImageButtonView mCalibrationImageButtonView;
    /**
     * Wrapper around mRobot, created again on each Online notice so it always wraps the current
     * robot. Joystick and calibration roll commands go through it, and onJoystickEnded reads its
     * getLastHeading value when stopping.
     */
    private ConvenienceRobot mConvenienceRobot;
    private static final int sNewMacroDialog = 0;
    private static final int sSettingsDialog = 1;
    private static final int sDeleteMacroDialog = 2;
    private static final int sHelpDialog = 3;

    private static final int sStartupActivity = 0;
    public static final String EXTRA_EXIT = "EXTRA_EXIT";
    public static final String TAG = "MacroLab";
    /**
     * Name of the private SharedPreferences file that holds the keys advanced, stop_motors,
     * read_only, run_immediately, streaming, compatibility_mode and has_default_macros. onCreate,
     * the list listeners, onCreateClick, the Online handler and SettingsDialog all open it under
     * this name.
     */
    public static final String PREFS_KEY = "com.valvitra.macrolab.preferences";

    private InstructionsView mInstructions;
    private List<RobotSelector> mRobots = new ArrayList<RobotSelector>();
    private int mCurrentSelectedRobot = -1;
    private MacroListView mMacroListView;
    private JoystickView mJoystickView;
    private ImageView mJoystickButton;
    /**
     * The connected robot, or null when none is online. It is set on an Online notice and cleared
     * on Disconnected, on a sleep message and in stopRobot. Listeners check it before sending
     * anything, because they can fire after the robot has gone away.
     */
    private Robot mRobot;
    private CalibrationView mCalibrationView;

    /**
     * Fragment shown on top of R.id.container. The show methods set it at once, and
     * onBackStackChanged reads it back from the fragment manager, so it is null again once every
     * added fragment has been popped. The settings and help clicks only act while it is null, that
     * is, while the bare macro list is showing.
     */
    private Fragment mActiveFragment;
    /**
     * The ViewMacroFragment most recently opened by showMacro. onCreateDialog asks it to build the
     * edit-command dialog, so showMacro must have run before sEditCommandDialog is shown.
     */
    private ViewMacroFragment mViewMacroFragment;
    /**
     * Robot picker created once in onCreate and shown again on each onResume. Its listener decides
     * which discovery agent this activity uses.
     */
    private RobotPickerDialog mDialog;

    /**
     * Three-state choice from the picker: null before a pick and after onPause resets it, true for
     * the LE agent, false for the classic one. startDiscovery, stopDiscovery and the listener
     * removal in onPause switch on it, and do nothing while it is null.
     */
    private Boolean mIsOllieSelected;
    /**
     * Back stack depth seen at the last onBackStackChanged. A new depth below it means an entry
     * was popped. For example, 2 becoming 1 when back is pressed on an edit screen.
     */
    private int mBackstackCount = 0;
    /**
     * Last angle from onCalibrationChanged. When calibration ends the robot faces it, and that
     * way becomes heading 0.
     */
    private float mCalibrationAngle = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order: defaults and default macros come first, then the views and their listeners,
        // then the joystick. The picker is created here but first shown in onResume.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.macros_activity);

        // Initialize application preferences
        // If this is the first run of the application, default preferences will be set
        SharedPreferences prefs = getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // One editor is shared by all the first-run checks. Each default is committed only when
        // its key is absent, so a value the user changed in SettingsDialog survives later
        // launches. The values written here match the fallbacks passed to getBoolean elsewhere,
        // for example read_only false and stop_motors true.
        SharedPreferences.Editor editor = prefs.edit();

        if (!prefs.contains("advanced")) {
            editor.putBoolean("advanced", false);
            editor.commit();
        }

        // This preference defines whether motors are stopped
        if (!prefs.contains("stop_motors")) {
            editor.putBoolean("stop_motors", true);
            editor.commit();
        }

        // This preference defines whether macros should be editable or read-only
        if (!prefs.contains("read_only")) {
            editor.putBoolean("read_only", false);
            editor.commit();
        }

        // This preference defines whether macros run immediately
        if (!prefs.contains("run_immediately")) {
            editor.putBoolean("run_immediately", true);
            editor.commit();
        }

        // This preference defines whether streaming is enabled
        if (!prefs.contains("streaming")) {
            editor.putBoolean("streaming", false);
            editor.commit();
        }

        // Check to see if the default macros are installed
        if (!prefs.contains("has_default_macros")) {

            // Install the default macros
            FileManager files = new FileManager();

            // has_default_macros is written only after installation succeeds. An IOException
            // leaves it unset, so installation is tried again on the next onCreate. A
            // MacroCommandCreationException instead ends the activity with a RuntimeException.
            try {
                // Install the default macros that come with MacroLab
                files.installDefaultMacros(this);

                // Update the stored preferences
                editor.putBoolean("has_default_macros", true);
                editor.commit();
            } catch (IOException e) {
                Toast toast = Toast.makeText(this, R.string.install_macros_failed_no_media, Toast.LENGTH_LONG);
                toast.show();
                Log.d(TAG, "Failed to install default macros. External media may not be inserted.", e);
            } catch (MacroCommandCreationException e) {
                throw new RuntimeException("Failed to create a default macro.", e);
            }
        }

        // Get the instructional text view
        mInstructions = (InstructionsView) findViewById(R.id.instructions);

        // Get the list view for macros
        mMacroListView = (MacroListView) findViewById(R.id.macro_listview);

        // Set a listener to handle clicks on a macro
        mMacroListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * When a macro is clicked, examine the contexts shared preferences
             * file and see if the macros are read only. If read only then play
             * the macro, else show the fragment.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // read_only is read from preferences on every click, so a toggle in SettingsDialog
                // takes effect without rebuilding the list. In read-only mode a click plays the
                // macro on the robot, or shows a toast when none is connected. Otherwise it opens
                // the macro in a ViewMacroFragment for editing.
                boolean read_only = false;

                Context context = view.getContext();
                SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                read_only = prefs.getBoolean("read_only", false);
                MacroWrapper macro = (MacroWrapper)parent.getItemAtPosition(position);

                if (read_only) {
                    if (mRobot != null) {
                         // Stop the robot's macro
                        mRobot.sendCommand(new AbortMacroCommand());
                        // AbortMacroCommand goes out first, so any macro already running on the
                        // robot is stopped before this one is sent by playMacro.
                        playMacro(macro);
                        FlurryAgent.logEvent("ReadOnlyMacroPlayed");
                    } else {
                        Toast toast = Toast.makeText(context, R.string.play_fail_no_sphero, Toast.LENGTH_LONG);
                        toast.show();
                        FlurryAgent.logEvent("MacroOpened");
                    }
                } else {
                    showMacro(macro);
                }
            }
        });

        // Set a long click listener so we can delete macros
        mMacroListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignore long clicks while calibrating
                if (!mCalibrationView.isCalibrating()) {
                    // Long clicks are ignored while calibrating and while read_only is set. In
                    // both cases the method returns false, leaving the press unconsumed.
                    boolean read_only = false;

                    // Get the current state of read only from preferences
                    Context context = view.getContext();
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    read_only = prefs.getBoolean("read_only", false);

                    if (!read_only) {
                        // Try to delete the macro only if macros are editable
                        MacroWrapper macro = (MacroWrapper)parent.getItemAtPosition(position);
                        Bundle b = new Bundle();
                        b.putSerializable("Macro", macro);
                        b.putInt("ID", position);
                        // The macro and its list position travel in the Bundle. onPrepareDialog
                        // passes them to the DeleteMacroDialog on each showing, because
                        // onCreateDialog builds that dialog only once and reuses it.
                        showDialog(MacrosActivity.sDeleteMacroDialog, b);

                        FlurryAgent.logEvent("MacroDeleted");

                        return true;
                    }
                }
                return false;
            }
        });

        // Gives CommandNameTranslator this activity as its Context before any command names are
        // translated.
        CommandNameTranslator.setContext(this);

        // Calibration drawing is set up here, but what calibration does to the robot is set in the
        // Online handler, once a robot exists to receive the commands.
        mCalibrationView = (CalibrationView) findViewById(R.id.calibration_view);
        mCalibrationView.setColor(Color.WHITE, getResources().getColor(R.color.sphero_blue));
        mCalibrationView.setShowGlow(true);
        mCalibrationView.enable();

        mCalibrationImageButtonView = (CalibrationImageButtonView) findViewById(R.id.calibration_button);
        mCalibrationImageButtonView.setCalibrationView(mCalibrationView);

        // Sets up the joystick view and its toggle button. Joystick movement only drives once
        // mRobot and mConvenienceRobot are set.
        setupJoystick();

        // Set up the new Connection Dialog
        mDialog = new RobotPickerDialog();

        // Listen to back stack changes
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session that onStop closes. Every FlurryAgent.logEvent call made
        // while the activity is visible falls between these two calls.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    /**
     * The empty body means neither this class nor the superclass writes anything into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs on every return to the activity. It rebuilds the macro list from disk and shows the
     * robot picker again. A pick in that picker is the only place where discovery listeners are
     * registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Create a file manager object
        FileManager files = new FileManager();

        // Tell the list to refresh its view
        mMacroListView.refresh();

        // Get the macros from disk
        try {
            // Get the intent that started the activity
            Intent launch_intent = getIntent();

            // Get the action string
            String action = launch_intent.getAction();

            // If this is a view action then we're attempting
            // to open a macro from an email
            if(action != null && action.equals(Intent.ACTION_VIEW)) {
                // Get the data from the intent
                Uri uri = launch_intent.getData();

                // Handles a VIEW intent, for example a macro file opened from an email. The file
                // is parsed and written to disk before the listing below, so it appears in the
                // rebuilt list. A null wrapper writes nothing.
                Log.d(TAG, "Getting macro from email. Uri path: " + uri.getPath());

                // Get an updated macro wrapper
                MacroWrapper wrapper = files.getFromUri(this, uri);

                // If the macro wrapper isn't null, write it to disk
                if (wrapper != null) {
                    // Write the new wrapper to disk
                    files.writeToFile(this, wrapper);
                }
            }

            // Get the macro wrappers from disk
            List<MacroWrapper> wrappers = files.getMacroWrappersFromDisk(this);

            // Add listables to the view
            mMacroListView.setListables(wrappers);

            // If we have any wrappers, hide the instructions text
            if (wrappers.size() > 0) {
                // The instructions show only while the list is empty. For example, zero wrappers
                // make them visible, and one or more hides them.
                mInstructions.setVisibility(View.INVISIBLE);
            } else {
                mInstructions.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            // A disk or macro parse failure ends the activity with a RuntimeException instead of
            // showing an empty list.
            throw new RuntimeException("Failed to get macros from disk. Be sure media is mounted.", e);
        } catch (MacroCommandCreationException e) {
            throw new RuntimeException("Failed to get macros from disk. Failed to create a macro.", e);
        }


        // Replaced on every resume. The pick records the robot type, attaches this activity as
        // discovery and state listener to the matching agent, and starts discovery there. onPause
        // later uses the same flag to detach from that agent.
        mDialog.setPickerListener(new RobotPickerDialog.RobotPickerListener() {
            @Override
            public void onRobotPickerPickedRobot(final boolean pickedOllie) {
                mIsOllieSelected = pickedOllie;

                if(mIsOllieSelected) {
                    DiscoveryAgentLE.getInstance().addDiscoveryListener(MacrosActivity.this);
                    DiscoveryAgentLE.getInstance().addRobotStateListener(MacrosActivity.this);
                } else {
                    DiscoveryAgentClassic.getInstance().addDiscoveryListener(MacrosActivity.this);
                    DiscoveryAgentClassic.getInstance().addRobotStateListener(MacrosActivity.this);
                }

                startDiscovery();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The tag is the string form of sRobotPickerDialog. The transaction is committed by show.
        mDialog.show(fragmentTransaction, Integer.toString(MacrosActivity.sRobotPickerDialog));
    }

    /**
     * Teardown runs only if a robot type was picked since the last resume. It detaches from that
     * agent, stops discovery, stops the robot through stopRobot, and then clears the choice. The
     * flag is reset last because stopDiscovery reads it to pick the agent.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(mIsOllieSelected != null) {
            if(mIsOllieSelected) {
                DiscoveryAgentLE.getInstance().removeDiscoveryListener(this);
                DiscoveryAgentLE.getInstance().removeRobotStateListener(this);
            } else {
                DiscoveryAgentClassic.getInstance().removeDiscoveryListener(this);
                DiscoveryAgentClassic.getInstance().removeRobotStateListener(this);
            }

            stopDiscovery();
            // stopRobot puts an LE robot to sleep. A classic robot is halted and disconnected, and
            // mRobot becomes null.
            stopAllRobots();

            mIsOllieSelected = null;
        }

        // A picker still on screen is dismissed here, and onResume shows it again.
        if(mDialog != null && mDialog.isVisible()){
            mDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * While calibrating, the whole event goes to the calibration view and true is returned, so no
     * child view such as the list or the buttons receives it. Otherwise a visible joystick also
     * interprets the event, and normal dispatch still follows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If calibration is occuring, receive the calibration inputs.
        // Otherwise continue to pass along touch events
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (mCalibrationView.isCalibrating()) {
                mCalibrationView.interpretMotionEvent(event);
                return true;
            } else {
                // Send along to a joystick view if it's showing
                if (mJoystickView != null && mJoystickView.getVisibility() == View.VISIBLE) {
                    mJoystickView.interpretMotionEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called after every push and pop on the back stack. It keeps mActiveFragment and
     * mBackstackCount in step with the fragment manager.
     */
    @Override
    public void onBackStackChanged() {
        // Pop the last fragment off the back stack
        if (mBackstackCount > getSupportFragmentManager().getBackStackEntryCount()) {
            if (mActiveFragment != null) {
                // If this fragment was an EditCommandFragment,
                // save its contents
                if (mActiveFragment instanceof EditCommandFragment) {
                    if (!((EditCommandFragment)mActiveFragment).getIsNew()) {
                        ((EditCommandFragment)mActiveFragment).saveAndExit();
                    }
                }
            }
        }

        // Keep track of the active fragment
        mActiveFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Updated after every change, push or pop, so the next call compares against the current
        // depth. For example, three pushes give 3, and one pop then compares 2 against 3.
        mBackstackCount = getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Connects the first RobotClassic in the list and stops looking. Robots of other types in the
     * list are not connected by this method.
     */
    @Override
    public void handleRobotsAvailable(List<Robot> robots) {
        for (Robot robot : robots) {
            if (robot instanceof RobotClassic) {
                DiscoveryAgentClassic.getInstance().connect(robot);
                break;
            }
        }
    }

    /**
     * Online stores the robot, wires calibration, starts the version check and applies
     * compatibility mode. Disconnected alerts the user, restarts classic discovery and tells the
     * active fragment. Every other notification type, and a null robot, does nothing.
     */
    @Override
    public void handleRobotChangedState(final Robot robot,
            final RobotChangedStateNotificationType robotChangedStateNotificationType) {
        if (robot != null) {
            switch (robotChangedStateNotificationType) {
                case Online:
                    // A new ConvenienceRobot is built for each connection, so joystick and
                    // calibration commands always reach the robot that just came online.
                    mRobot = robot;
                    mConvenienceRobot = new ConvenienceRobot(mRobot);
                    mRobot.addResponseListener(this);

                    // The calibration listener is replaced on each connection. Its callbacks read
                    // mRobot at call time and do nothing after a disconnect. The back LED is lit
                    // when calibration begins and switched off when it ends.
                    mCalibrationView.setCalibrationEventListener(new CalibrationEventListener() {
                        @Override
                        public void onCalibrationBegan() {
                            if(mRobot != null){
                                mRobot.sendCommand(new BackLEDOutputCommand(1.0f));
                            }
                        }

                        @Override
                        public void onCalibrationChanged(float angle) {
                            if(mRobot != null) {
                                // Speed 0 in CALIBRATE state turns the robot without driving it.
                                // The last angle is kept in mCalibrationAngle.
                                mConvenienceRobot.sendCommand(new RollCommand(angle, 0, RollCommand.State.CALIBRATE));
                                mCalibrationAngle = angle;
                            }
                        }

                        @Override
                        public void onCalibrationEnded() {
                            if(mRobot != null) {
                                // The way the robot now faces becomes heading 0, then the back LED
                                // turns off.
                                mRobot.sendCommand(new SetHeadingCommand(0));
                                mRobot.sendCommand(new BackLEDOutputCommand(0.0f));
                            }
                        }
                    });

                    // A one-shot listener. The first VersioningResponse starts the background
                    // version check, and the listener then removes itself, so later versioning
                    // responses start no further checks. It is registered before VersioningCommand
                    // is sent below, so the reply has a listener waiting.
                    mRobot.addResponseListener(new ResponseListener() {
                        @Override
                        public void handleResponse(DeviceResponse deviceResponse, Robot robot) {
                            if (deviceResponse instanceof VersioningResponse) {
                                final VersioningResponse versioning = (VersioningResponse) deviceResponse;

                                VersioningAsyncTask asyncTask = new VersioningAsyncTask();

                                asyncTask.setListener(new VersioningAsyncTask.VersioningAsynctaskListener() {
                                    @Override
                                    public void onVersionCheckReturnedObject(JSONObject jsonObject) {
                                        // The version table is keyed by the robot's model number
                                        // as a decimal string. For example, model number 2 looks
                                        // up the key "2".
                                        String modelString = Integer.toString(versioning.getVersion().getModelNumber());
                                        try {
                                            String versionString;
                                            versionString = jsonObject.get(modelString).toString();
                                            RobotMajorMinorVersion majorMinorVersion = new RobotMajorMinorVersion(versionString);
                                            // An update is offered only when the table's version
                                            // is strictly greater than the robot's main app
                                            // version. An equal or older version shows nothing,
                                            // and so does a missing key, which org.json reports as
                                            // a JSONException. A null table, left when both the
                                            // download and the bundled asset fail, shows nothing
                                            // as well.
                                            if(majorMinorVersion.isGreaterThan(versioning.getVersion().getMainAppMajorMinorVersion())){
                                                promptForFirmwareUpdate(versioning.getVersion().getMainAppMajorMinorVersion().versionString(), versionString);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (NullPointerException e) {
                                            // Missing version data is ignored
                                        }
                                    }
                                });

                                asyncTask.setContext(MacrosActivity.this);
                                // The task gets the context only so it can fall back to the
                                // bundled macrolab_versions.json asset when the download or its
                                // parsing fails.
                                asyncTask.execute("http://update.macrolab.example/appVersioning/macrolab_versions.json");

                                robot.removeResponseListener(this);
                            }

                        }

                        @Override
                        public void handleStringResponse(String s, Robot robot) {

                        }

                        @Override
                        public void handleAsyncMessage(AsyncMessage asyncMessage, Robot robot) {

                        }
                    });

                    // Asks the robot for its version. The reply reaches the one-shot listener
                    // registered above.
                    robot.sendCommand(new VersioningCommand());



                    // If compatibility mode is on, or off, set a flag here
                    SharedPreferences prefs = getSharedPreferences(MacrosActivity.PREFS_KEY, Context.MODE_PRIVATE);
                    // compatibility_mode falls back to true when it was never stored, the same
                    // fallback SettingsDialog uses. When it is false, no flags command is sent on
                    // connect.
                    boolean compatibilityMode = prefs.getBoolean("compatibility_mode", true);

                    if (compatibilityMode) {
                        robot.sendCommand(new SetNonPersistentOptionFlagsCommand(NonPersistentOptionFlags.CompatibilityMode));
                    }

                    Toast.makeText(this, "Robot connected!", Toast.LENGTH_SHORT).show();
                    break;
                case Disconnected:
                    // Acts only when a robot was connected and the activity is not finishing. A
                    // Disconnected notice that arrives after stopRobot has cleared mRobot shows no
                    // alert.
                    if (mRobot != null) {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(this).setTitle(R.string.RobotDisconnected)
                                    .setMessage(R.string.ConnectionLost)
                                    .setPositiveButton(R.string.OK, null).show();

                            // Only a classic robot triggers discovery again. The type check must
                            // run before mRobot is cleared on the next line.
                            if (mRobot instanceof RobotClassic) {
                                startDiscovery();
                            }

                            mRobot = null;

                            // Fragments that implement RobotDisconnectedInterface are told about
                            // the loss. The instanceof test also rules out a null fragment.
                            if (mActiveFragment != null && mActiveFragment instanceof RobotDisconnectedInterface) {
                                RobotDisconnectedInterface fragment = (RobotDisconnectedInterface) mActiveFragment;
                                fragment.robotDisconnected();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleResponse(DeviceResponse deviceResponse, Robot robot) {
    }
    @Override
    public void handleStringResponse(String s, Robot robot) {
    }
    /**
     * This activity is registered as a response listener on each connected robot. Of its three
     * callbacks, only the async one acts, and only on sleep messages.
     */
    @Override
    public void handleAsyncMessage(AsyncMessage asyncMessage, Robot robot) {
        // A sleep message clears mRobot and restarts discovery with the agent chosen in the
        // picker. startDiscovery does nothing if no type is currently picked, for example after
        // onPause.
        if (asyncMessage instanceof SleepDidOccurMessage) {
            mRobot = null;

            // The robot went to sleep; discover it again
            startDiscovery();
            Log.i(TAG, "Sleep async");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * Builds managed dialogs by id. Data needed on each showing goes through onPrepareDialog,
     * which handles the delete dialog. The edit-command and drive-mode dialogs return early, and
     * unknown ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        if(id == sNewMacroDialog) {
            dialog = new NewMacroDialog(this);
        } else if(id == sSettingsDialog) {
            dialog = new SettingsDialog(this);
        } else if(id == sDeleteMacroDialog) {
            dialog = new DeleteMacroDialog(this);
        } else if(id == sHelpDialog){
            return super.onCreateDialog(id);
        } else if(id == sEditCommandDialog){
            // Requires a Bundle carrying command_id and a prior showMacro call, because
            // mViewMacroFragment builds the dialog.
            int command_id = args.getInt("command_id");

            ViewMacroFragment.EditCommandDialog editCommandDialog = mViewMacroFragment.createEditCommandDialog(this);
            dialog = editCommandDialog;
            editCommandDialog.setCommand(command_id);
            return dialog;

        } else if(id == sLeftDriveModeDialog){
            // Both drive-mode ids assume the active fragment is an EditCommandFragment, because
            // the cast is not checked.
            dialog = ((EditCommandFragment)mActiveFragment).createLeftDriveModeDialog(this);
            return dialog;
        } else if(id == sRightDriveModeDialog){
            dialog = ((EditCommandFragment)mActiveFragment).createRightDriveModeDialog(this);
            return dialog;
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Shows dialog fragments instead of managed dialogs. sShowDescDialog needs an
     * EditCommandFragment on top. Ids other than these two do nothing.
     */
    protected void showDialogFragment(int id){
        FragmentManager fm = getSupportFragmentManager();

        if(id == sShowDescDialog){
            ((EditCommandFragment)mActiveFragment).createShowDescDialog().show(fm, "MoreInfo");
        } else if(id == sHelpDialog){
            new HelpDialog().show(fm, "Help");
        }
    }

    /**
     * Runs before each showing of a managed dialog. Only the delete dialog needs data here: the
     * macro and list position stored in the long-click Bundle.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if(id == sDeleteMacroDialog) {
            MacroWrapper macro = (MacroWrapper)args.getSerializable("Macro");
            int index = args.getInt("ID");
            ((DeleteMacroDialog)dialog).setMacro(macro, index);
        }
    }

    /**
     * Shows a given macro wrapper in the UI.
     *
     * @param macro MacroWrapper to show in the UI.
     */
    public Fragment showMacro(MacroWrapper macro) {
        // Adds, rather than replaces, a ViewMacroFragment over R.id.container and puts it on the
        // back stack, so back returns to the list. Only the title is passed to the fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ViewMacroFragment fragment = new ViewMacroFragment();
        fragment.setMacroName(macro.getTitle());
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.addToBackStack("VIEW_MACROS_FRAGMENT");
        // commitAllowingStateLoss lets this commit run even after the activity's state was saved,
        // instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();

        // Set at once because the commit is applied later. Code reading these fields before
        // onBackStackChanged fires still sees the new fragment.
        mActiveFragment = fragment;
        mViewMacroFragment = fragment;
        return fragment;
    }

    /**
     * Load the commands list in to the container view.
     *
     * @return The fragment that was created.
     */
    public Fragment showCommands() {
        // Puts a CommandsFragment on top of the container and on the back stack. mActiveFragment
        // is set at once, as in showMacro.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        CommandsFragment fragment = new CommandsFragment();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.addToBackStack("COMMANDS_FRAGMENT");
        fragmentTransaction.commitAllowingStateLoss();

        mActiveFragment = fragment;
        return fragment;
    }

    /**
     * Shows the edit commands fragment with the given command.
     *
     * @param command MacroCommand to be edited.
     * @param isNew Whether or not to handle the edit as a new command (rather than an edit)
     *
     * @return The fragment that was created and shown.
     */
    public Fragment showEditCommand(MacroCommand command, boolean isNew) {
        // isNew travels with the fragment. onBackStackChanged saves on pop only when it is false.
        // The tag lets getEditCommandsFragment find the fragment later.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        EditCommandFragment fragment = new EditCommandFragment();
        fragment.setMacroCommand(command);
        fragment.setIsNew(isNew);
        fragmentTransaction.add(R.id.container, fragment, "EDIT_COMMANDS_FRAGMENT");
        fragmentTransaction.addToBackStack("EDIT_COMMANDS_FRAGMENT");
        fragmentTransaction.commitAllowingStateLoss();

        mActiveFragment = fragment;
        return fragment;
    }

    /**
     * Gets the instance of edit commands fragment that is currently shown in the UI.
     *
     * @return EditCommandFragment that is currently shown in the UI.
     */
    public EditCommandFragment getEditCommandsFragment() {
        // Returns null when no fragment with that tag is attached, for example after the edit
        // screen has been popped.
        return (EditCommandFragment) getSupportFragmentManager().findFragmentByTag("EDIT_COMMANDS_FRAGMENT");
    }

    /**
     * Creation is refused while read_only is set, with a toast instead of the name dialog.
     */
    public void onCreateClick(View view) {
        // Get the built in shared preferences
        SharedPreferences prefs = getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        boolean read_only = prefs.getBoolean("read_only", false);

        if (!read_only) {
            FlurryAgent.logEvent("MacroCreated");
            showDialog(sNewMacroDialog);
        } else {
            Toast.makeText(this, R.string.save_failed_read_only, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Help opens only over the bare list. With any fragment on top, the click does nothing.
     */
    public void onHelpClick(View v){
        if(mActiveFragment == null){
            showDialogFragment(sHelpDialog);
        }
    }

    /**
     * On confirm, the default macros are deleted and installed again, and the list is rebuilt the
     * same way onResume does it, including re-importing a macro from a VIEW intent. Errors in the
     * delete or install step are only printed. Errors while rebuilding the list end the activity.
     */
    public void restoreMacrosAlert(){
        // Ask the user before restoring the default macros
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.restore_alert_string);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.restore,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reinstall the default macros
                        FileManager files = new FileManager();
                        try {
                            mMacroListView.refresh();
                            // Deletion comes before installation, so the default macros are
                            // replaced rather than written over existing files.
                            files.deleteDefaultMacros(MacrosActivity.this);
                            files.installDefaultMacros(MacrosActivity.this);

                            // This inner block throws RuntimeException, which the outer catches
                            // for IOException and MacroCommandCreationException do not intercept.
                            try {
                                // Get the intent that started this activity
                                Intent launch_intent = getIntent();

                                // Get the action string
                                String action = launch_intent.getAction();

                                // If this is a view action then we're attempting
                                // to open a macro from an email
                                if(action != null && action.equals(Intent.ACTION_VIEW)) {

                                    // Get the data from the intent
                                    Uri uri = launch_intent.getData();

                                    Log.d(TAG, "Getting macro from email. Uri path: " + uri.getPath());

                                    // Get an updated macro wrapper
                                    MacroWrapper wrapper = files.getFromUri(MacrosActivity.this, uri);

                                    // Write the new wrapper to disk
                                    if (wrapper != null) {
                                        files.writeToFile(MacrosActivity.this, wrapper);
                                    }
                                }

                                // Get the macro wrappers from disk
                                List<MacroWrapper> wrappers = files.getMacroWrappersFromDisk(MacrosActivity.this);

                                // Add listables to the view
                                mMacroListView.setListables(wrappers);

                                // If we have any wrappers, hide the instructions text
                                if (wrappers.size() > 0) {
                                    mInstructions.setVisibility(View.INVISIBLE);
                                } else {
                                    mInstructions.setVisibility(View.VISIBLE);
                                }

                            } catch (IOException e) {
                                throw new RuntimeException("Failed to get macros from disk. Be sure media is mounted.", e);
                            } catch (MacroCommandCreationException e) {
                                throw new RuntimeException("Failed to get macros from disk. Failed to create a macro.", e);
                            }
                            // A second refresh runs after the new list items are set, besides the
                            // one before the file work.
                            mMacroListView.refresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (MacroCommandCreationException e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Close the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * On confirm, every macro file is deleted and the list is rebuilt from disk. It is normally
     * left empty, with the instructions shown, unless the launch intent is a VIEW intent and that
     * macro is imported again.
     */
    public void deleteMacrosAlert(){
        // Warn the user they will delete all macros
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.clear_macros_alert_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.clear_macros,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clear the macro list
                        mMacroListView.refresh();
                        FileManager files = new FileManager();
                        // deleteAllMacros declares no checked exception, so only the reload below
                        // can fail, and it ends the activity if it does.
                        files.deleteAllMacros(MacrosActivity.this);
                        // We have cleared all macros. Update them
                        try {
                            // Get the intent that started this activity
                            Intent launch_intent = getIntent();

                            // Get the action string
                            String action = launch_intent.getAction();

                            // If this is a view action then we're attempting
                            // to open a macro from an email
                            if(action != null && action.equals(Intent.ACTION_VIEW)) {

                                // Get the data from the intent
                                Uri uri = launch_intent.getData();

                                Log.d(TAG, "Getting macro from email. Uri path: " + uri.getPath());

                                // Get an updated macro wrapper
                                MacroWrapper wrapper = files.getFromUri(MacrosActivity.this, uri);

                                // Write the new wrapper to disk
                                if (wrapper != null) {
                                    files.writeToFile(MacrosActivity.this, wrapper);
                                }
                            }

                            // Get the macro wrappers from disk
                            List<MacroWrapper> wrappers = files.getMacroWrappersFromDisk(MacrosActivity.this);

                            // Add listables to the view
                            mMacroListView.setListables(wrappers);

                            // If we have any wrappers, hide the instructions text
                            if (wrappers.size() > 0) {
                                // After clearing, no wrappers usually remain, so this branch is
                                // rarely taken. It is reached only when a VIEW intent macro was
                                // written back.
                                mInstructions.setVisibility(View.INVISIBLE);
                            } else {
                                mInstructions.setVisibility(View.VISIBLE);
                            }

                        } catch (IOException e) {
                            throw new RuntimeException("Failed to get macros from disk. Be sure media is mounted.", e);
                        } catch (MacroCommandCreationException e) {
                            throw new RuntimeException("Failed to get macros from disk. Failed to create a macro.", e);
                        }
                        mMacroListView.refresh();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Close the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Settings open only over the bare list, the same rule as onHelpClick.
     */
    public void onSettingsClick(View v) {
        if (mActiveFragment == null) {
            FlurryAgent.logEvent("SettingsPressed");
            showDialog(sSettingsDialog);
        }
    }

    /**
     * May return null. Callers such as fragments must check before sending commands.
     */
    protected Robot getRobot() {
        return mRobot;
    }

    protected Fragment getActiveFragment() { return mActiveFragment; }

    /**
     * Every command goes to mRobot. The argument only supplies the name for the log and must be
     * non-null whenever mRobot is. Nothing happens when no robot is connected.
     */
    protected void stopRobot(Robot robot) {
        if (mRobot != null) {
            Log.d(TAG, "Stopping robot " + robot.getName());

            // The listener is removed first, so this activity receives no responses or async
            // messages from the commands sent below.
            mRobot.removeResponseListener(this);
            // An LE robot is only sent SleepCommand. A classic robot gets, in order, an abort of
            // its macro, a stopping roll, stabilization on and its RGB LED set to zero, and then a
            // disconnect.
            if(mRobot instanceof RobotLE) {
                mRobot.sendCommand(new SleepCommand());
            } else {
                mRobot.sendCommand(new AbortMacroCommand());
                mRobot.sendCommand(new RollCommand(0, 0, RollCommand.State.STOP));
                mRobot.sendCommand(new StabilizationCommand(true));
                mRobot.sendCommand(new RGBLEDOutputCommand(0, 0, 0));
                mRobot.disconnect();
            }
            // Cleared here, so a later Disconnected notice for this robot finds mRobot null and
            // shows no alert.
            mRobot = null;
            Log.i(TAG, "stopRobot");
        }
    }

    /**
     * Joystick movement rolls the robot with the angle as heading and the distance from centre as
     * speed. Release sends a stop. Both do nothing while mRobot is null.
     */
    private void setupJoystick() {
        mJoystickView = (JoystickView) findViewById(R.id.joystick_view);
        mJoystickView.setJoystickEventListener(new JoystickEventListener() {
            @Override
            public void onJoystickBegan() {
            }

            @Override
            public void onJoystickMoved(double distanceFromCenter, double angle) {
                if (mRobot != null) {
                    // Both values are narrowed from double to float for RollCommand. For example,
                    // a distance of 0.5 at angle 90 rolls at speed 0.5 toward heading 90.
                    mConvenienceRobot.sendCommand(new RollCommand((float)angle, (float)distanceFromCenter, RollCommand.State.GO));
                }
            }

            @Override
            public void onJoystickEnded() {
                if (mRobot != null) {
                    // Stops with the heading from getLastHeading instead of 0, so the stop command
                    // carries the direction last driven.
                    mConvenienceRobot.sendCommand(new RollCommand(mConvenienceRobot.getLastHeading(), 0, RollCommand.State.STOP));
                }
            }
        });
        mJoystickButton = (ImageView) findViewById(R.id.joystick_button);
        mJoystickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleJoystickVisibility();
            }
        });
    }

    /**
     * Toggle visibility of the joystick
     */
    private void toggleJoystickVisibility() {
        // Enabling goes with showing and disabling with hiding. dispatchTouchEvent also checks
        // VISIBLE before forwarding touches. Any state other than INVISIBLE, GONE included, takes
        // the hide branch.
        if (mJoystickView.getVisibility() == View.INVISIBLE) {
            mJoystickView.enable();
            mJoystickView.setVisibility(View.VISIBLE);
        } else {
            mJoystickView.disable();
            mJoystickView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the specified macro wrapper on the connected robot.
     *
     * @param macro MacroWrapper to play on the connected robot.
     */
    private void playMacro(MacroWrapper macro) {
        // Does nothing without a connected robot. The read-only click path shows its own toast for
        // that case.
        if (mRobot != null) {
            macro.play(mRobot);
        }
    }

    /**
     * Does nothing until the picker has set mIsOllieSelected. False selects classic discovery and
     * true selects LE discovery.
     */
    private void startDiscovery() {
        if(mIsOllieSelected != null && !mIsOllieSelected) {
            startClassicDiscovery();
        } else if(mIsOllieSelected != null) {
            startLEDiscovery();
        }

    }

    /**
     * A failure to start is shown as a toast and logged with the exception's code. Discovery is
     * not retried until the next call.
     */
    private void startClassicDiscovery() {
        try {
            DiscoveryAgentClassic.getInstance().startDiscovery(this);
        } catch (final DiscoveryException e) {
            // The toast is posted with runOnUiThread, so it is built on the UI thread whichever
            // thread called startDiscovery.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast toast = Toast.makeText(MacrosActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            Log.e(TAG, "Discovery did not start code=" + e.getCode());
        }
    }

    private void startLEDiscovery() {
        try {
            Log.i(TAG, "startLEDiscovery");
            DiscoveryAgentLE.getInstance().startDiscovery(this);
        } catch (final DiscoveryException e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast toast = Toast.makeText(MacrosActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            Log.e(TAG, "Discovery did not start code=" + e.getCode());
        }
    }
    /**
     * Stops only the agent matching the current choice, so it must run before onPause clears
     * mIsOllieSelected.
     */
    private void stopDiscovery() {
        if(mIsOllieSelected != null && !mIsOllieSelected) {
            DiscoveryAgentClassic.getInstance().stopDiscovery();
        } else if(mIsOllieSelected != null) {
            DiscoveryAgentLE.getInstance().stopDiscovery();
        }
    }

    /**
     * Stops the active robot
     */
    private void stopAllRobots() {
        // Only one robot is tracked, so stopping all of them means stopping mRobot. It passes the
        // field itself, which stopRobot ignores when null.
        stopRobot(mRobot);
    }

    /**
     * Builds an update prompt from string resources. Update launches the matching app if it is
     * installed. Ignore closes the prompt.
     */
    private void promptForFirmwareUpdate(String currentVersion, String requiredVersion){

        String updateTitle = getResources().getString(R.string.sphero_update_title);
        // The format receives requiredVersion first and currentVersion second, so both message
        // resources must use their placeholders in that order.
        String updateMessage = String.format(getResources().getString(R.string.sphero_update_message), requiredVersion, currentVersion);

        boolean isSphero = true;

        // A RobotLE switches to the second title and message set. The flag, copied into a final
        // variable for the click listener, decides which package the Update button opens.
        if(mRobot != null && mRobot instanceof RobotLE){
            updateTitle = getResources().getString(R.string.ollie_update_title);
            updateMessage = String.format(getResources().getString(R.string.ollie_update_message), requiredVersion, currentVersion);
            isSphero = false;
        }

        final boolean finalIsSphero = isSphero;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(updateTitle);
        builder.setMessage(updateMessage);
        builder.setNegativeButton(R.string.ignore, null);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(finalIsSphero){
                    launchSpheroAppOrPlayStore();
                } else {
                    launchOllieAppOrPlayStore();
                }
            }
        });
        builder.show();
    }


    private void launchOllieAppOrPlayStore() {
        String ollie_package_name = "com.valvitra.enterprise.ollie";

        launchApp(ollie_package_name, null);
    }

    private void launchSpheroAppOrPlayStore(){
        String sphero_package_name = "com.valvitra.sphero";

        launchApp(sphero_package_name, null);
    }
    /**
     * Searches the installed applications for an exact package name match and starts that
     * package's launch intent. When the package is not installed, nothing happens.
     */
    private void launchApp(String appPackageName, String playStoreURL){
        boolean installed = false;
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(appPackageName)) {
                installed = true;
                break;
            }
        }

        if(installed) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(launchIntent);
        }
    }

    /**
     * Static, so the task holds no implicit reference to the activity. The context is passed in
     * only to read the bundled asset, and the listener receives the result on the UI thread.
     */
    private static class VersioningAsyncTask extends AsyncTask<String, Void, JSONObject>{
        private Context mContext;
        private VersioningAsynctaskListener mListener;

        /**
         * Loops over the given URLs, and each success overwrites jsonObject, so with several URLs
         * the last one handled wins. A network or JSON failure replaces the value with the bundled
         * asset. A MalformedURLException, caught before the broader IOException, keeps the
         * previous value, which is null on the first URL.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            for(String urlString : params)
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                String jsonOutputString = readStream(inputStream);

                jsonObject = new JSONObject(jsonOutputString);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getLocalizedMessage() + "");
            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage() + "");
                // An IOException from connecting or reading falls back to the copy packaged with
                // the app, so the check still runs offline.
                jsonObject = responseFromLocalFile();
            } catch (JSONException e) {
                Log.e(TAG, e.getLocalizedMessage() + "");
                jsonObject = responseFromLocalFile();
            }

            return jsonObject;

        }

        /**
         * Runs on the UI thread. The listener may receive null when both the download and the
         * asset failed.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if(mListener != null) {
                mListener.onVersionCheckReturnedObject(jsonObject);
            }
        }


        /**
         * Concatenates the lines without their line breaks. JSON only allows newlines as
         * whitespace between tokens, so the parse result is unchanged. For example, the lines "{"
         * and "}" become "{}". The stream passed in is closed here, but only when reading
         * succeeds.
         */
        private String readStream(InputStream is) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String jsonOutputString = "";
            String line;
            while ((line = reader.readLine()) != null) {
                jsonOutputString += line;
            }
            is.close();
            return jsonOutputString;
        }

        /**
         * Returns null when no context was set or when the asset cannot be opened or parsed.
         */
        private JSONObject responseFromLocalFile(){
            JSONObject jsonObject = null;
            if(mContext != null) {

                try {
                    InputStream inputStream = mContext.getAssets().open("macrolab_versions.json");
                    String jsonOutputString = readStream(inputStream);
                    jsonObject = new JSONObject(jsonOutputString);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }

        public void setListener(VersioningAsynctaskListener listener){
            mListener = listener;
        }

        public void setContext(Context context){
            mContext = context;
        }

        interface VersioningAsynctaskListener{
            void onVersionCheckReturnedObject(JSONObject response);
        }
    }

    /**
     * Non-static so it can reach mRobot and the confirmation alerts of the activity. Each checkbox
     * starts from the stored value and writes its key back on every change.
     */
    private class SettingsDialog extends Dialog{
        private CheckedListItemView mAdvancedCommands;
        private CheckedListItemView mStopMotors;
        private CheckedListItemView mReadOnly;
        private CheckedListItemView mRunImmediately;
        private CheckedListItemView mStreaming;
        private ListItemView mRestoreDefaultMacros;
        private ListItemView mClearAllMacros;
        private CheckedListItemView mCompatibilityMode;

        public SettingsDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.settings_dialog);
            fixLayout();

            mAdvancedCommands = (CheckedListItemView)findViewById(R.id.advanced_commands);
            mStopMotors = (CheckedListItemView)findViewById(R.id.stop_motors);
            mReadOnly = (CheckedListItemView)findViewById(R.id.read_only);
            mRunImmediately = (CheckedListItemView)findViewById(R.id.run_immediately);
            mStreaming = (CheckedListItemView)findViewById(R.id.streaming);
            mRestoreDefaultMacros = (ListItemView)findViewById(R.id.restore_default_macros);
            mClearAllMacros = (ListItemView)findViewById(R.id.clear_all_macros);
            mCompatibilityMode = (CheckedListItemView)findViewById(R.id.compatibility_mode);

            // The stored values are applied before any listener is attached, so filling in the
            // checkboxes writes nothing back. The fallbacks match the ones onCreate writes, with
            // compatibility_mode defaulting to true.
            SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
            mAdvancedCommands.setChecked(prefs.getBoolean("advanced", false));
            mStopMotors.setChecked(prefs.getBoolean("stop_motors", true));
            mReadOnly.setChecked(prefs.getBoolean("read_only", false));
            mRunImmediately.setChecked(prefs.getBoolean("run_immediately", true));
            mCompatibilityMode.setChecked(prefs.getBoolean("compatibility_mode", true));
            mStreaming.setChecked(prefs.getBoolean("streaming", false));

            // Every toggle commits its key at once. The list click, long click and onCreateClick
            // read read_only on each use, so the change applies on the next tap.
            mAdvancedCommands.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("advanced", isChecked);
                    editor.commit();
                }
            });

            mStopMotors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("stop_motors", isChecked);
                    editor.commit();
                }
            });

            mReadOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("read_only", isChecked);
                    editor.commit();
                }
            });

            mRunImmediately.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("run_immediately", isChecked);
                    editor.commit();
                }
            });

            mClearAllMacros.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteMacrosAlert();
                }
            });

            mRestoreDefaultMacros.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    restoreMacrosAlert();
                }
            });

            mCompatibilityMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("compatibility_mode", isChecked);
                    editor.commit();

                    // With a robot connected, the change also reaches the robot at once instead of
                    // waiting for the next connection.
                    if (mRobot != null) {
                        // Unchecking sends None, so the robot gets an explicit command without the
                        // compatibility flag.
                        NonPersistentOptionFlags flag = NonPersistentOptionFlags.None;

                        if (isChecked) {
                            flag = NonPersistentOptionFlags.CompatibilityMode;
                        }

                        mRobot.sendCommand(new SetNonPersistentOptionFlagsCommand(flag));
                    }
                }
            });

            mStreaming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences prefs = getContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("streaming", isChecked);
                    editor.commit();
                    onStreamingChanged();
                }
            });
        }

        /**
         * Makes the dialog window fill the screen in both directions. It is called from the
         * constructor right after setContentView.
         */
        protected void fixLayout(){
            /*Fill the screen*/
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.FILL_PARENT;
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            getWindow().setAttributes(params);
        }

        private void onStreamingChanged() {
        }
    }

    /**
     * Asks for a macro name and creates an empty macro with it. Names must be unique in the list.
     * A duplicate is rejected with a toast and the input cleared.
     */
    private class NewMacroDialog extends Dialog {
        private final EditText mNameInput;

        public NewMacroDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.new_macro_dialog);
            mNameInput = (EditText)findViewById(R.id.macro_name_input);
            mNameInput.requestFocusFromTouch();

            // Add listener for button clicks
            final View createButton = findViewById(R.id.create_button);
            createButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Get the macro name from the text field
                    String name = mNameInput.getText().toString();

                    // Check that the name is okay
                    if(name == null || name.equals("")) {
                        // An empty name becomes "New Macro". A second empty name then meets the
                        // duplicate check and is rejected.
                        name = "New Macro";
                    }

                    // Create a new macro
                    MacroObject macro = new MacroObject();

                    // Uniqueness is checked against the titles in the list view, not against files
                    // on disk.
                    if (!mMacroListView.containsMacroName(name)) {

                        // Create a macro wrapper with the macro
                        MacroWrapper wrapper = new MacroWrapper(macro);
                        wrapper.setTitle(name);

                        // The list row is added and the dialog dismissed before saving. A failed
                        // save only shows a toast, and the row stays in the list.
                        mMacroListView.addListable(wrapper);
                        mNameInput.setText("");
                        // Dismissed but kept by the activity, so the next showDialog reuses this
                        // dialog with its input already cleared.
                        dismissDialog(sNewMacroDialog);

                        try {
                            // Save the macro as a new file
                            wrapper.save(getContext(), new FileManager());
                        } catch (IOException e) {
                            Log.e(TAG, "Failed to save macro.", e);
                            Toast toast = Toast.makeText(MacrosActivity.this, R.string.macro_save_failed_no_media, Toast.LENGTH_LONG);
                            toast.show();
                        }

                        // Hide the instructions text, and show the view fragment
                        mInstructions.setVisibility(View.INVISIBLE);
                        // Opens the new macro for editing. mActiveFragment is then set, which
                        // blocks settings and help until the fragment is popped.
                        showMacro(wrapper);
                    } else {
                        // Toast that we couldn't save the macro
                        Toast toast = Toast.makeText(getContext(), R.string.macro_save_failed_existing_name, Toast.LENGTH_LONG);
                        toast.show();

                        // Clear the name input
                        mNameInput.setText("");
                    }
                }
            });
        }
    }

    /**
     * Dialog that shows the help guide.
     */
    public static class HelpDialog extends MacrolabDialog {
        /**
         * Dialog fragment shown by showDialogFragment. It loads the help guide URL from string
         * resources into a WebView and titles the dialog "Help".
         */
        private Titlebar mTitle;
        private WebView mText;
        private IconView mIcon;

        /**
         * The layout is inflated into the container, and the no-title feature is requested on the
         * dialog's window before the view is returned.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.help_dialog, container);
            fixLayout();
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            mIcon = (IconView)view.findViewById(R.id.icon);
            mTitle = (Titlebar)view.findViewById(R.id.titlebar);
            mText = (WebView)view.findViewById(R.id.desc_text);

            mTitle.setTitle("Help");
            mText.loadUrl(getResources().getString(R.string.help_guide_URL));

            return view;
        }
    }

    /**
     * Built once by onCreateDialog. onPrepareDialog calls setMacro before each showing with the
     * long-clicked macro and its list position.
     */
    public class DeleteMacroDialog extends Dialog {
        private MacroWrapper mMacro = null;
        private final Button mDeleteButton;
        private int mId = -1;

        public DeleteMacroDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.delete_macro_dialog);

            // Delete removes the macro's file first, then the list row at mId, then dismisses the
            // dialog. While no macro has been set, taps do nothing.
            mDeleteButton = (Button)findViewById(R.id.delete_button);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mMacro != null) {
                        FileManager files = new FileManager();
                        files.deleteFromFile(getContext(), mMacro);
                        mMacroListView.removeListable(mId);
                        dismissDialog(sDeleteMacroDialog);
                    }
                }
            });
        }

        /**
         * id is the list position from the long click. It must still match the row when Delete is
         * tapped, because removeListable removes by that position.
         */
        public void setMacro(MacroWrapper macro, int id) {
            mMacro = macro;
            mId = id;
        }
    }
}

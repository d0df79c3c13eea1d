/*
 * Loads one saved macro from disk by name, shows its commands in a list, and lets the user add,
 * edit, reorder and delete them, saving the whole macro back to disk after each change.
 * setMacroName must be called before the view is created, or creation throws. A single event
 * button runs the macro; its state (Play, Stop, Upload or Listen) is chosen from the shared
 * preferences "run_immediately", "streaming" and "sound_start". Playing either sends the macro and
 * runs it, or uploads it first and later sends only a run command. Every stop sends an abort and
 * then replaces the in-memory macro with a fresh copy read from disk.
 */
package com.valvitra.macrolab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvitra.calibration.api.CalibrationView;
import com.valvitra.command.RollCommand;
import com.valvitra.command.StabilizationCommand;
import com.valvitra.common.Robot;
import com.valvitra.macro.AbortMacroCommand;
import com.valvitra.macro.MacroObject;
import com.valvitra.macro.RunMacroCommand;
import com.valvitra.macro.cmd.Emit;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macrolab.audio.SoundStartDetector;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.list.TouchListView;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.macro.MacroWrapper;
import com.valvitra.macrolab.util.CommandNameTranslator;
import com.valvitra.macrolab.view.CommandListView;
import com.valvitra.macrolab.view.IconButton;
import com.valvitra.macrolab.view.InstructionsView;
import com.valvitra.macrolab.view.Titlebar;

import java.io.IOException;

/**
 * Fragment that owns the macro being viewed. It is told about robot disconnection through
 * robotDisconnected, and its host activity must be a MacrosActivity because getRobot and the add
 * and edit flows cast to it.
 */
public class ViewMacroFragment extends Fragment implements RobotDisconnectedInterface {

    public static final String EXTRA_MACRO_NAME = "EXTRA_MACRO_NAME";
    protected static final String sCommandIdKey = "command_id";
    /**
     * Name of the private SharedPreferences file. The keys read from it are run_immediately
     * (default true), streaming (default false), sound_start (default false), sound_threshold
     * (default 10) and stop_motors (default true).
     */
    public static final String PREFS_KEY = "com.valvitra.macrolab.preferences";

    private static final int sCommandsActivity = 0;
    private static final int sEditCommandActivity = 1;
    /**
     * Drives onPlayClick. Play starts the macro, Stop aborts it, Upload sends the macro to the
     * robot without running it, and Listen waits for a sound before starting.
     */
    private enum EventButtonState {
        Play,
        Stop,
        Upload,
        Listen
    }

    private Titlebar mTitlebar = null;
    private CommandListView mCommandListView = null;
    private CalibrationView mCalibrationView = null;
    private InstructionsView mInstructions = null;
    private IconButton mEventButton = null;
    private String mMacroName;
    /**
     * Non-null while an emit toast is on screen, and cleared 3500 ms after it is shown, so at most
     * one emit toast appears in each 3.5 s window.
     */
    private Toast mEmitToast = null;
    private SoundStartDetector mSoundStartDetector;
    private ProgressDialog mProgressDialog;
    /**
     * Only a starting value; onCreateView always replaces it based on the preferences.
     */
    private EventButtonState mEventButtonState = EventButtonState.Play;
    /**
     * Loaded in onCreateView and replaced by a new object read from disk on every stopMacro call,
     * so never hold on to an old reference.
     */
    private MacroWrapper mMacroWrapper = null;
    private int mLoadedMacros = 0;
    private boolean mUploadComplete = false;

    @Override
    public void robotDisconnected() {
        // Always resets to Play, whatever the preferences say, even when upload mode would
        // normally show Upload.
        setEventButtonToPlay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_macro_activity, container, false);
        mTitlebar = (Titlebar)view.findViewById(R.id.titlebar);
        mEventButton = (IconButton)view.findViewById(R.id.play_button);
        mCommandListView = (CommandListView)view.findViewById(R.id.command_listview);
        mInstructions = (InstructionsView)view.findViewById(R.id.instructions);
        mCalibrationView = (CalibrationView)view.findViewById(R.id.calibration_view);
        // Two opaque ARGB colours, in the 0xAARRGGBB form.
        mCalibrationView.setColor(0xFFEEFFFF, 0xFF0093D0);

        // Load the macro from disk
        FileManager files = new FileManager();

        // If no name was set, nothing is loaded here, and the null check below throws unless a
        // wrapper is left over from an earlier view.
        if (mMacroName != null) {
            try {
                // The file name is the macro name with ".sphero" appended, so "Square" reads
                // "Square.sphero".
                mMacroWrapper = files.getFromFilename(getActivity(), mMacroName + ".sphero");
            } catch (IOException e) {
                // Load failures are rethrown unchecked, so a missing or corrupt file crashes view
                // creation instead of showing an empty list.
                throw new RuntimeException("Failed to get macro from disk.", e);
            } catch (MacroCommandCreationException e) {
                throw new RuntimeException("Failed to get macro from disk.", e);
            }
        }

        if (mMacroWrapper == null) {
            throw new RuntimeException("No macro created from disk.");
        }

        // Set up the views
        mCommandListView.setShowNumbers(true);

        // A tap opens the command editor on that command. The editor's result replaces the command
        // at the same index, and then the list is rebuilt and the macro saved.
        mCommandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object listItem = adapterView.getItemAtPosition(position);
                if(listItem instanceof CommandWrapper) {
                    MacroCommand cmd = ((CommandWrapper)listItem).getCommand();

                    EditCommandFragment fragment = (EditCommandFragment)((MacrosActivity)getActivity()).showEditCommand(cmd, false);
                    // The index is handed to the editor so that it can be returned with the
                    // result; the listener's position parameter shadows the tapped position.
                    fragment.setInitialIndex(position);
                    fragment.setResultListener(new EditCommandFragment.EditCommandFragmentResultListener() {
                        @Override
                        public void onEditCommandFragmentResult(MacroCommand macroCommand, int position) {
                            // A negative index means the editor returned no position, which is
                            // treated as a fatal error instead of guessing where to put the
                            // command.
                            if(position > -1)
                                mMacroWrapper.setCommand(position, macroCommand);
                            else
                                throw new ArrayIndexOutOfBoundsException("Couldn't set a command after an edit because the index wasn't passed back to the ViewMacroActivity");

                            // Rebuilds the whole list from the wrapper, so the row shows the
                            // edited command.
                            refreshList();
                            FlurryAgent.logEvent("CommandUpdated");
                            try {
                                // A failed save only shows a toast; the edit stays in memory and
                                // is lost at the next stop, because stop reloads from disk.
                                mMacroWrapper.save(ViewMacroFragment.this.getActivity(), new FileManager());
                            } catch (IOException e) {
                                Toast toast = Toast.makeText(ViewMacroFragment.this.getActivity(), R.string.macro_save_failed_no_media, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    });
                }
            }
        });

        // A long press opens the move/delete dialog, but only when no calibration is running;
        // otherwise false is returned and the press is left unconsumed.
        mCommandListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(!mCalibrationView.isCalibrating()) {
                    Bundle b = new Bundle();
                    b.putInt(sCommandIdKey, position);

                    EditCommandDialog dialog = createEditCommandDialog(getActivity());
                    dialog.setCommand(position);
                    dialog.show();

                    return true;
                } else {
                    return false;
                }
            }
        });

        // The list view and the wrapper are moved with the same from/to indices so that their
        // orders stay identical, which the index-based edit, remove and dialog code depends on.
        mCommandListView.setDropListener(new TouchListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                mCommandListView.moveListable(from, to);
                mMacroWrapper.moveCommand(from, to);
                try {
                    mMacroWrapper.save(ViewMacroFragment.this.getActivity(), new FileManager());
                } catch (IOException e) {
                    Toast toast = Toast.makeText(getActivity(), "Failed to save macro. Please ensure that the external media is mounted.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        mCommandListView.setRemoveListener(new TouchListView.RemoveListener() {
            @Override
            public void remove(int i) {
                // Swipe or drag removal goes through the same path as the dialog's delete button.
                removeCommand(i);
            }
        });

        mTitlebar.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar action button toggles drag mode; setCommandListToDraggable refuses
                // to turn it on for an empty list.
                setCommandListToDraggable(!mCommandListView.getIsDraggable());
            }
        });

        // Set the macro title
        setMacroTitle(mMacroWrapper.getTitle());


        // Upload mode applies only when both run_immediately and streaming are false. For example,
        // run_immediately=false and streaming=false gives Upload. If streaming=true, the button is
        // Listen or Play depending on sound_start.
        SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

        if ((!preferences.getBoolean("run_immediately", true)) && (!preferences.getBoolean("streaming", false)))
        {
            setEventButtonToUpload();
        }
        else
        {
            if(preferences.getBoolean("sound_start", false)) {
                setEventButtonToListen();
            } else {
                setEventButtonToPlay();
            }
        }

        // Refresh the list to reflect the loaded macro
        refreshList();

        // One listener is shared by the three buttons and picks the action by view id; clicks from
        // any other id are ignored.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.share_button:
                        onShareClick(v);
                        break;
                    case R.id.play_button:
                        onPlayClick(v);
                        break;
                    case R.id.add_button:
                        onAddClick(v);
                        break;
                }
            }
        };
        // This is the same view as mEventButton, found again by the same id.
        IconButton bPlay = (IconButton)view.findViewById(R.id.play_button);
        IconButton bAdd = (IconButton)view.findViewById(R.id.add_button);
        IconButton bShare = (IconButton)view.findViewById(R.id.share_button);

        bPlay.setOnClickListener(clickListener);
        bAdd.setOnClickListener(clickListener);
        bShare.setOnClickListener(clickListener);

        return view;
    }

    /**
     * The raw title is set first, then replaced by a localized string when it exactly matches one
     * of the built-in macro names (case-sensitive). Any other title is shown as stored.
     */
    public void setMacroTitle(String title) {

        mTitlebar.setTitle(title);
        if(title.equals("Figure 8")){
            mTitlebar.setTitle(getString(R.string.Figure_8));
        } else if(title.equals("Flip")) {
            mTitlebar.setTitle(getString(R.string.Flip));
        } else if(title.equals("Light Advanced")) {
            mTitlebar.setTitle(getString(R.string.Light_Advanced));
        } else if(title.equals("Light Basics")) {
            mTitlebar.setTitle(getString(R.string.Light_Basics));
        } else if(title.equals("Rainbows")) {
            mTitlebar.setTitle(getString(R.string.Rainbows));
        } else if(title.equals("Spin In Place")) {
            mTitlebar.setTitle(getString(R.string.Spin_In_Place));
        } else if(title.equals("Square")) {
            mTitlebar.setTitle(getString(R.string.Square));
        } else if(title.equals("Zig Zag")) {
            mTitlebar.setTitle(getString(R.string.Zig_Zag));
        }

    }

    /**
     * Removes the command at the index from both the list view and the wrapper, saves, and shows
     * the instructions when the macro becomes empty; an empty list also leaves drag mode.
     */
    public void removeCommand(int position){

        mCommandListView.removeListable(position);
        mMacroWrapper.removeCommand(position);

        try {
            mMacroWrapper.save(getActivity(), new FileManager());
        } catch (IOException e) {
            Toast toast = Toast.makeText(getActivity(), "Failed to save macro. Please ensure that the external media is mounted.", Toast.LENGTH_LONG);
            toast.show();
        }

        if(mMacroWrapper.size() == 0) {
            mInstructions.setVisibility(View.VISIBLE);
            setCommandListToDraggable(false);
        } else {
            mInstructions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drag mode is enabled only when the request is true and the list has at least one item. In
     * every other case it is turned off and the button reads "edit" again instead of "done".
     */
    public void setCommandListToDraggable(boolean draggable) {
        if(draggable && mCommandListView.getListables().size() > 0) {
            mTitlebar.setActionButtonText(getResources().getString(R.string.done));
            mCommandListView.setDraggable(draggable);
        } else {
            mCommandListView.setDraggable(false);
            mTitlebar.setActionButtonText(getResources().getString(R.string.view_macro_activity_edit_button));
        }
    }


    /**
     * Acts on the current button state. Upload and Play start a macro, Listen arms the sound
     * detector, and Stop aborts and resets the button to match the preferences.
     */
    public void onPlayClick(View view){

        if(mEventButtonState == EventButtonState.Upload)
        {
            // The Upload state is only set in upload mode, so this call takes the upload branch in
            // beginPlayingMacro. The button stays Upload until the upload callback switches it to
            // Play or Listen.
            beginPlayingMacro();
        }
        else if(mEventButtonState == EventButtonState.Play)
        {
            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

            // In immediate or streaming mode the whole macro is sent and run. Otherwise the macro
            // is expected to be on the robot already from an earlier upload, so only a run command
            // is sent.
            if ((preferences.getBoolean("run_immediately", true)) || (preferences.getBoolean("streaming", false)))
            {
                beginPlayingMacro();
            }
            else
            {
                playMacroOnRobots();
            }

            // Switches to Stop even when there is no robot; in that case beginPlayingMacro only
            // shows a toast.
            setEventButtonToStop();
        }
        else if(mEventButtonState == EventButtonState.Listen) {

            FlurryAgent.logEvent("ListenPressed");
            // The progress dialog stays up while listening, and is dismissed only when a sound is
            // detected.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Initializing...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

            // A detector left from a cancelled listen is stopped before it is replaced.
            if (mSoundStartDetector != null) mSoundStartDetector.stop();
            // The threshold comes from preferences and defaults to 10.
            mSoundStartDetector = new SoundStartDetector(preferences.getInt("sound_threshold", 10));
            mSoundStartDetector.setOnSoundStartEventListener(new SoundStartDetector.SoundStartEventListener() {
                @Override
                public void onInitializationComplete(boolean success) {
                    // Only the message changes here; on failure the dialog stays open and shows
                    // the error text.
                    mProgressDialog.setMessage(success ? "Listening..." : "Couldn't start the microphone.");
                }

                @Override
                public void onSoundStartDetected() {

                    // Guarded because the dialog may already have been dismissed by the user.
                    if(mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

                    if ((preferences.getBoolean("run_immediately", true)) || (preferences.getBoolean("streaming", false)))
                    {
                        beginPlayingMacro();
                    }
                    else
                    {
                        playMacroOnRobots();
                    }

                    setEventButtonToStop();
                    // The detector is stopped after the first detection, so one listen starts the
                    // macro only once.
                    mSoundStartDetector.stop();
                }
            });
            mSoundStartDetector.start(getActivity());
        }
        else
        {
            FlurryAgent.logEvent("StopPressed");
            // Before the button is reset, the macro is aborted and reloaded. The same preference
            // rule as in onCreateView then picks Listen, Play or Upload.
            stopMacro();
            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

            if ((preferences.getBoolean("run_immediately", true)) || (preferences.getBoolean("streaming", false)))
            {
                if(preferences.getBoolean("sound_start", false)) {
                    setEventButtonToListen();
                } else {
                    setEventButtonToPlay();
                }
            }
            else
            {
                setEventButtonToUpload();
            }
        }
    }

    /**
     * Must be called before onCreateView; stopMacro also uses the name to reload the file.
     */
    public void setMacroName(String macroName)
    {
        mMacroName = macroName;
    }

    public Robot getRobot()
    {
        // A ClassCastException is thrown if the fragment is hosted by any other activity type.
        // Callers treat a null robot as "no robot connected".
        MacrosActivity activity = (MacrosActivity)getActivity();
        return activity.getRobot();
    }

    /**
     * Sends an abort and, if stop_motors is on, a stopping roll and stabilization on. It then
     * stops the local macro object and reloads the macro from disk, so the next play starts from
     * the saved file instead of from the object set up for this run.
     */
    public void stopMacro()
    {
        Robot robot = getRobot();

        if (robot != null)
        {
            robot.sendCommand(new AbortMacroCommand());

            SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

            if(prefs.getBoolean("stop_motors", true)) {
                // A roll with zero values in the STOP state, followed by re-enabling
                // stabilization.
                robot.sendCommand(new RollCommand(0, 0, RollCommand.State.STOP));
                robot.sendCommand(new StabilizationCommand(true));
            }
        }

        // Runs even without a robot, so the local macro is always stopped.
        mMacroWrapper.getMacro().stopMacro();

        // Reload the macro from disk
        if (mMacroName != null) {
            try {
                FileManager files = new FileManager();
                // A load failure here is rethrown unchecked. Because onStop and onDestroy call
                // this method, a missing file can crash the fragment while it is being torn down.
                mMacroWrapper = files.getFromFilename(getActivity(), mMacroName + ".sphero");
            } catch (IOException e) {
                throw new RuntimeException("Failed to get macro from disk.", e);
            } catch (MacroCommandCreationException e) {
                throw new RuntimeException("Failed to get macro from disk.", e);
            }

        }
    }

    private void beginPlayingMacro()
    {
        FlurryAgent.logEvent("PlayPressed");

        // Without a robot only the toast is shown, and the block below is skipped.
        if (getRobot() == null) {
            Toast toast = Toast.makeText(getActivity(), R.string.play_fail_no_sphero, Toast.LENGTH_LONG);
            toast.show();
        }

        if (getRobot() != null && mMacroWrapper != null)
        {
            mLoadedMacros = 0;
            final MacroObject macroObject = mMacroWrapper.getMacro();
            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

            // The streaming flag is copied onto the wrapper before loading.
            mMacroWrapper.setStreaming(preferences.getBoolean("streaming", false));
            // Upload path: shows a progress dialog and loads without running. When the upload
            // finishes, the button moves to Play or Listen so that the next press sends only a run
            // command.
            if((!preferences.getBoolean("run_immediately", true)) && (!preferences.getBoolean("streaming", false))) {
                mMacroWrapper.setRunsImmediately(preferences.getBoolean("run_immediately", true));
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Uploading...");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.show();

                mMacroWrapper.setRunsImmediately(false);
                mMacroWrapper.setOnMacroUploadedListener(new MacroObject.OnMacroUploadedListener() {
                    @Override
                    public void onMacroUploaded(Robot robot) {
                        mProgressDialog.dismiss();
                        mUploadComplete = true;

                        SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

                        if(preferences.getBoolean("sound_start", false)) {
                            setEventButtonToListen();
                        } else {
                            setEventButtonToPlay();
                        }
                    }
                });
            }

            // An emit with id 0 is appended as the final command. The emit callback below treats
            // id 0 as the end of the macro and resets the button.
            final Emit emit = new Emit(0);

            macroObject.addCommand(emit);

            macroObject.setOnEmitCallback(new MacroObject.OnEmitCallback() {
                @Override
                public void onEmit(int emitId) {

                    // Ids above 10 are shown as user emits, rate-limited by mEmitToast. Ids 1 to
                    // 10 are ignored here.
                    if(emitId > 10) {
                        FlurryAgent.logEvent("EmitReceived");

                        if(mEmitToast == null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEmitToast = null;
                                }
                            }, 3500 );
                            mEmitToast = Toast.makeText(getActivity(), "Emit! ID: " + emitId, Toast.LENGTH_LONG);
                            mEmitToast.show();
                        }
                    }

                    // End-of-macro marker: the button is restored using the same preference rule
                    // as after Stop, and the macro is then aborted and reloaded.
                    if(emitId == 0) {

                        SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

                        if((preferences.getBoolean("run_immediately", true)) || (preferences.getBoolean("streaming", false))) {
                            if(preferences.getBoolean("sound_start", false)) {
                                setEventButtonToListen();
                            } else {
                                setEventButtonToPlay();
                            }
                        } else {
                            setEventButtonToUpload();
                        }
                        stopMacro();
                    }
                }

            });

            // The marker is present only during the load call. It is removed right after, so
            // repeated plays do not pile up extra emits in the in-memory macro.
            loadMacro(mMacroWrapper);
            macroObject.removeCommand(macroObject.getCommands().indexOf(emit));
            macroObject.registerAsyncDataListener();
        }
    }

    /**
     * Sends a run command for a macro already stored on the robot; does nothing when no robot is
     * connected.
     */
    private void playMacroOnRobots() {
        if (getRobot() != null)
        {
            RunMacroCommand macroCommand = new RunMacroCommand((byte)-1);
            getRobot().sendCommand(macroCommand);
        }
    }

    /**
     * Sends the wrapper's macro to the connected robot, or does nothing when there is no robot.
     */
    private void loadMacro(MacroWrapper newMacro) {
        if (getRobot() != null)
        {
            newMacro.play(getRobot());
        }
    }

    /**
     * Each of these setters updates the title, icon and state together, so that onPlayClick always
     * acts on what the button shows.
     */
    private void setEventButtonToStop(){
        mEventButton.setTitle(getResources().getString(R.string.stop));
        mEventButton.setIconDrawable(getResources().getDrawable(R.drawable.icon_stop));
        mEventButtonState = EventButtonState.Stop;
    }

    private void setEventButtonToPlay(){
        mEventButton.setTitle(getResources().getString(R.string.view_macro_activity_play_button));
        mEventButton.setIconDrawable(getResources().getDrawable(R.drawable.icon_play));
        mEventButtonState = EventButtonState.Play;
    }

    /**
     * Listen reuses the play icon and differs only in its title.
     */
    private void setEventButtonToListen() {
        mEventButton.setTitle(getResources().getString(R.string.Listen));
        mEventButton.setIconDrawable(getResources().getDrawable(R.drawable.icon_play));
        mEventButtonState = EventButtonState.Listen;
    }

    /**
     * Upload shows the add icon.
     */
    private void setEventButtonToUpload(){
        mEventButton.setTitle(getResources().getString(R.string.Upload));
        mEventButton.setIconDrawable(getResources().getDrawable(R.drawable.icon_add));
        mEventButtonState = EventButtonState.Upload;
    }

    /**
     * Opens the command picker. The chosen command is appended to the end of the macro, and the
     * list is then rebuilt and the macro saved.
     */
    public void onAddClick(View view){
        FlurryAgent.logEvent("AddPressed");

        CommandsFragment fragment = (CommandsFragment)((MacrosActivity)getActivity()).showCommands();
        fragment.setResultListener(new CommandsFragment.CommandsFragmentResultListener() {
            @Override
            public void onCommandsFragmentResultSelected(MacroCommand command) {
                Log.i("MacroLab", "Got a new command to add to macro. Macro has " + mMacroWrapper.size() + " commands before addition.");

                mMacroWrapper.addCommand(command);
                refreshList();

                // The event name includes the fully qualified class name of the added command.
                FlurryAgent.logEvent("CommandAdded" + command.getClass().getName());
                try {
                    mMacroWrapper.save(ViewMacroFragment.this.getActivity(), new FileManager());
                } catch (IOException e) {
                    Toast toast = Toast.makeText(ViewMacroFragment.this.getActivity(), R.string.macro_save_failed_no_media, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
    }

    /**
     * Shares the macro file through an ACTION_SEND chooser. If no URI can be found, for example
     * because the external media is unmounted, a toast is shown instead.
     */
    public void onShareClick(View view){
        FlurryAgent.logEvent("SharePressed");

        FileManager files = new FileManager();
        Uri uri = files.getMacroUri(getActivity(), mMacroWrapper);

        if (uri != null) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("application/binary");
            share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            startActivity(share);
        } else {
            Toast toast = Toast.makeText(getActivity(), "Can't find the macro file to send. Check that your external media is mounted.", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while the fragment is started; onStop clears the flag.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The detector is stopped and dropped, so a later Listen press creates a new one.
        if(mSoundStartDetector != null) {
            mSoundStartDetector.stop();
            mSoundStartDetector = null;
        }

        // Every stop aborts the robot's macro and reloads the macro from disk.
        stopMacro();
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops again on destroy; this reload also throws if the file can no longer be read.
        stopMacro();
    }

    /**
     * Replaces the list contents with wrappers built from the current macro. The instructions are
     * shown only when the macro has no commands.
     */
    private void refreshList() {
        try {
            mCommandListView.setListables(mMacroWrapper.getCommandWrapperList(getActivity()));
        } catch (MacroCommandCreationException e) {
            throw new RuntimeException("Failed to get the command list.", e);
        }

        if(mMacroWrapper.size() == 0) {
            mInstructions.setVisibility(View.VISIBLE);
        } else {
            mInstructions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Protected factory, so a subclass can supply a different dialog for the long-press menu.
     */
    protected EditCommandDialog createEditCommandDialog(Context context) {
        return new EditCommandDialog(context);
    }


    /**
     * Inner (non-static) dialog, so it works directly on the fragment's wrapper and list view.
     * setCommand must be called before show, because mId stays -1 until then.
     */
    public class EditCommandDialog extends Dialog {

        private Titlebar mTitlebar;

        private Button mMoveUpButton;
        private Button mMoveDownButton;
        private Button mDeleteButton;

        private int mId = -1;

        public EditCommandDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.edit_command_dialog);

            mTitlebar = (Titlebar)findViewById(R.id.titlebar);

            mMoveUpButton = (Button)findViewById(R.id.move_up_button);
            mMoveDownButton = (Button)findViewById(R.id.move_down_button);
            mDeleteButton = (Button)findViewById(R.id.delete_button);

            mMoveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves up only when 0 < mId < size. For example, mId=0 does nothing and
                    // leaves the dialog open. The wrapper and view are moved the same way, then
                    // saved and dismissed.
                    if(mMacroWrapper.size() > mId && mId > 0) {
                        mMacroWrapper.moveCommand(mId, mId - 1);
                        mCommandListView.moveListable(mId, mId - 1);

                        try {
                            mMacroWrapper.save(EditCommandDialog.this.getContext(), new FileManager());
                        } catch (IOException e) {
                            // getActivity here resolves to the enclosing fragment's method, not to
                            // the dialog.
                            Toast toast = Toast.makeText(getActivity(), R.string.macro_save_failed_no_media, Toast.LENGTH_LONG);
                            toast.show();
                        }

                        dismiss();
                    }
                }
            });
            mMoveDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves down only when mId + 1 < size. For example, with size 3 and mId 2,
                    // nothing happens.
                    if(mMacroWrapper.size() > mId + 1) {
                        mMacroWrapper.moveCommand(mId, mId + 1);
                        mCommandListView.moveListable(mId, mId + 1);

                        try {
                            mMacroWrapper.save(EditCommandDialog.this.getContext(), new FileManager());
                        } catch (IOException e) {
                            Toast toast = Toast.makeText(getActivity(), R.string.macro_save_failed_no_media, Toast.LENGTH_LONG);
                            toast.show();
                        }

                        dismiss();
                    }
                }
            });
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the fragment's removeCommand, so it saves and updates the
                    // instructions and drag mode.
                    removeCommand(mId);
                    FlurryAgent.logEvent("CommandDeleted");

                    dismiss();
                }
            });
        }

        /**
         * Stores the index and hides the buttons that cannot apply: up when id < 1, and down when
         * id >= size - 1. For example, with size 1 and id 0 both are hidden, leaving only delete.
         */
        public void setCommand(int id){
            mId = id;

            if(mId < 1) {
                mMoveUpButton.setVisibility(View.GONE);
            } else {
                mMoveUpButton.setVisibility(View.VISIBLE);
            }

            if(mId >= mMacroWrapper.size() - 1) {
                mMoveDownButton.setVisibility(View.GONE);
            } else {
                mMoveDownButton.setVisibility(View.VISIBLE);
            }

            // The title is the translated name of the command at that index.
            mTitlebar.setTitle(CommandNameTranslator.getInstance().getTranslatedCommandName(mMacroWrapper.getCommand(mId).getName()));
        }
    }
}

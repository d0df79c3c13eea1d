package com.valvitra.macrolab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.valvitra.macro.cmd.BackLED;
import com.valvitra.macro.cmd.Calibrate;
import com.valvitra.macro.cmd.Comment;
import com.valvitra.macro.cmd.Delay;
import com.valvitra.macro.cmd.Emit;
import com.valvitra.macro.cmd.Fade;
import com.valvitra.macro.cmd.GoTo;
import com.valvitra.macro.cmd.LoopEnd;
import com.valvitra.macro.cmd.LoopStart;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macro.cmd.RGB;
import com.valvitra.macro.cmd.RGBSD2;
import com.valvitra.macro.cmd.RawMotor;
import com.valvitra.macro.cmd.Roll;
import com.valvitra.macro.cmd.RollSD1;
import com.valvitra.macro.cmd.RollSD1SPD1;
import com.valvitra.macro.cmd.RollSD1SPD2;
import com.valvitra.macro.cmd.RotateOverTime;
import com.valvitra.macro.cmd.RotateOverTimeSD1;
import com.valvitra.macro.cmd.RotateOverTimeSD2;
import com.valvitra.macro.cmd.RotationRate;
import com.valvitra.macro.cmd.SD1;
import com.valvitra.macro.cmd.SD2;
import com.valvitra.macro.cmd.SPD1;
import com.valvitra.macro.cmd.SPD2;
import com.valvitra.macro.cmd.Sleep;
import com.valvitra.macro.cmd.Stabilization;
import com.valvitra.macro.cmd.Stop;
import com.valvitra.macro.cmd.WaitUntilStop;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.macro.CommandWrapperFactoryFactory;

/**
 * A class for choosing which command to create
 */
public class CommandsFragment extends Fragment {
  /**
   * The request code for showing the edit command activity
   */
  private static final int sEditCommandActivity = 0;
  /**
   * The layout row for roll commands
   */
  private LinearLayout mRollLayout = null;
  /**
   * The layout row for light commands
   */
  private LinearLayout mLightLayout = null;
  /**
   * The layout row for delay commands
   */
  private LinearLayout mTimeDelayLayout = null;
  /**
   * The layout row for memory commands
   */
  private LinearLayout mMemoryLayout = null;
  /**
   * The layout row for misc commands
   */
  private LinearLayout mMiscLayout = null;
  /**
   * The command selected listener
   */
  private CommandsFragmentResultListener mResultListener;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself;
    // attaching it here as well would add it twice.
    View view = inflater.inflate(R.layout.command_list_activity, container, false);

    // Find the rows
    mRollLayout = (LinearLayout)view.findViewById(R.id.roll_layout);
    mLightLayout = (LinearLayout)view.findViewById(R.id.light_layout);
    mTimeDelayLayout = (LinearLayout)view.findViewById(R.id.time_delay_layout);
    mMemoryLayout = (LinearLayout)view.findViewById(R.id.memory_layout);
    mMiscLayout = (LinearLayout)view.findViewById(R.id.misc_layout);

    // Each wrapper below is a placeholder command used only for the picker list; clicking one
    // passes its command to the edit screen.
    CommandWrapperFactoryFactory factory = new CommandWrapperFactoryFactory();

    // Try creating all the commands
    try {
      // Create roll commands
      CommandWrapper[] roll_commands = {
        factory.createFromMacroCommand(new Roll(1.f, 0, 0), getActivity()),
        factory.createFromMacroCommand(new Stop(0), getActivity()),
        factory.createFromMacroCommand(new RollSD1(1.f, 0), getActivity()),
        factory.createFromMacroCommand(new RollSD1SPD1(0), getActivity()),
        factory.createFromMacroCommand(new RollSD1SPD2(0), getActivity()),
      };
      // Populate the layout with those roll commands
      populateLayout(roll_commands, mRollLayout);

      // Create light commands
      CommandWrapper rgb = factory.createFromMacroCommand(new RGB(0, 0, 0, 0), getActivity());
      // Replaces the icon the wrapper would show with a fixed drawable for the picker entry.
      rgb.setIconDrawable(getResources().getDrawable(R.drawable.icon_rgb_default));
      CommandWrapper rgb_sd2 = factory.createFromMacroCommand(new RGBSD2(0, 0, 0), getActivity());
      rgb_sd2.setIconDrawable(getResources().getDrawable(R.drawable.icon_rgb_sd2_default));
      CommandWrapper[] light_commands = { 
        rgb,
        rgb_sd2,
        factory.createFromMacroCommand(new Fade(0, 0, 0, 0), getActivity()),
        factory.createFromMacroCommand(new BackLED(0, 0), getActivity()),
      };

      // Populate the layout with those light commands
      populateLayout(light_commands, mLightLayout);

      // Create time/delay commands
      CommandWrapper[] td_commands = new CommandWrapper[2];
      // The order of the array entries is the order the commands appear in the row.
      td_commands[0] = factory.createFromMacroCommand(new Delay(0), getActivity());
      td_commands[1] = factory.createFromMacroCommand(new WaitUntilStop(0), getActivity());
      populateLayout(td_commands, mTimeDelayLayout);

      // Create memory commands
      CommandWrapper[] memory_commands = { 
        factory.createFromMacroCommand(new SD1(0), getActivity()),
        factory.createFromMacroCommand(new SD2(0), getActivity()),
        factory.createFromMacroCommand(new SPD1(0), getActivity()),
        factory.createFromMacroCommand(new SPD2(0), getActivity()),
      };

      // Populate the layout with those memory commands
      populateLayout(memory_commands, mMemoryLayout);

      // Create misc commands
      CommandWrapper[] misc_commands = { 
        factory.createFromMacroCommand(new Calibrate(0, 0xFF), getActivity()),
        factory.createFromMacroCommand(new Sleep(0), getActivity()),
        factory.createFromMacroCommand(new RotationRate(0.f), getActivity()),
        factory.createFromMacroCommand(new Emit(0), getActivity()),
        factory.createFromMacroCommand(new LoopStart(1), getActivity()),
        factory.createFromMacroCommand(new LoopEnd(), getActivity()),
        factory.createFromMacroCommand(new Comment(""), getActivity()),
        factory.createFromMacroCommand(new Stabilization(true, 0), getActivity()),
        factory.createFromMacroCommand(new RawMotor(RawMotor.DriveMode.FORWARD, 0, RawMotor.DriveMode.FORWARD, 0, 0), getActivity()),
        factory.createFromMacroCommand(new RotateOverTime(0, 1000), getActivity()),
        factory.createFromMacroCommand(new RotateOverTimeSD1(0), getActivity()),
        factory.createFromMacroCommand(new RotateOverTimeSD2(0), getActivity()),

        factory.createFromMacroCommand(new GoTo(0xFF), getActivity()),
      };

      // Populate the layout with those misc commands
      populateLayout(misc_commands, mMiscLayout);

      // Returned inside the try so that a creation failure never yields a partly populated view.
      return view;
    } 
    catch (MacroCommandCreationException e) {
      // onCreateView cannot declare the checked exception, so any command that cannot be created
      // aborts the whole screen.
      throw new RuntimeException("Failed to create a command.", e);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with onEndSession in onStop, so each started fragment has exactly one open session.
    FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
  }

  @Override
  public void onStop() {
    super.onStop();
    // Ends the session opened in onStart.
    FlurryAgent.onEndSession(getActivity());
  }

  /**
   * Populates the {@link LinearLayout} with the given commands
   * 
   * @param commands is the commands to populate with
   * @param layout is the LinearLayout to set the commands to
   */
  private void populateLayout(final CommandWrapper[] commands, final LinearLayout layout) {
    // Determine if advanced commands should show
    final boolean show_advanced = 
        getActivity().getSharedPreferences(MacrosActivity.PREFS_KEY, Context.MODE_PRIVATE)
            .getBoolean("advanced", false);

    // Iterate through the commands, adding each one to the layout
    for (final CommandWrapper cmd : commands) {
      // The picker list shows plain names, so HTML rendering is turned off for every entry,
      // including ones that end up hidden.
      cmd.setUseHtml(false);
      // The "advanced" preference is read once per populateLayout call, so changing it only takes
      // effect when the view is created again.
      if (show_advanced || !cmd.isAdvanced()) {
        IconListItemView v = cmd.getView(getActivity());
        v.setTitle(cmd.getName());
        v.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // Assumes the host activity is a MacrosActivity; any other host throws
            // ClassCastException here.
            MacrosActivity activity = (MacrosActivity)getActivity();
            // Make sure we are on the active tab
            if (activity.getActiveFragment() == CommandsFragment.this) {
              // Clicks that arrive while another tab is active are ignored.
              showEditCommandActivity(cmd.getCommand());
            }
          }
        });
        // Views are added in array order, skipping hidden advanced commands.
        layout.addView(v);
      }
    }
  }

  /**
   * Shows the edit command activity
   * 
   * @param command is the command to set as the initial
   */
  private void showEditCommandActivity(MacroCommand command) {
    // Assumes showEditCommand returns an EditCommandFragment for this command.
    EditCommandFragment fragment = (EditCommandFragment)((MacrosActivity)getActivity())
        .showEditCommand(command, true);
    // Replaces any listener set on that fragment, so only this picker receives its result.
    fragment.setResultListener(new EditCommandFragment.EditCommandFragmentResultListener() {
      @Override
      public void onEditCommandFragmentResult(MacroCommand macroCommand, int index) {
        // The listener may be unset, since setResultListener accepts null; the result is then
        // dropped.
        if (mResultListener != null) {
          // Does not send the index, since it is not added to a CommandList
          mResultListener.onCommandsFragmentResultSelected(macroCommand);
        }
      }
    });
  }

  /**
   * Sets the listener to notify of changes
   * 
   * @param commandsFragmentResultListener is the listener to set, or null to unset
   */
  public void setResultListener(CommandsFragmentResultListener commandsFragmentResultListener) {
    // Pass null to stop receiving selections.
    mResultListener = commandsFragmentResultListener;
  }

  /**
   * A listener to listen for selection of commands
   */
  public interface CommandsFragmentResultListener {
    /**
     * Called when a selection is made
     * 
     * @param command is the command that was selected
     */
    void onCommandsFragmentResultSelected(MacroCommand command);
  }
}

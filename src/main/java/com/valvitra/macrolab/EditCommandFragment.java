package com.valvitra.macrolab;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macro.cmd.RawMotor;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.macro.CommandWrapperFactoryFactory;
import com.valvitra.macrolab.view.Titlebar;
import com.valvitra.macrolab.view.edit.CommandPropertiesWrapperView;
import com.valvitra.macrolab.view.edit.RawMotorPropertiesEditView;
import com.valvitra.macrolab.view.icon.IconView;

import java.util.HashMap;

/**
 * A fragment for editing commands
 */
public class EditCommandFragment extends Fragment {
  /**
   * The extra key for the command
   */
  public static final String EXTRA_COMMAND = "EXTRA_COMMAND";
  /**
   * The extra for the index
   */
  public static final String EXTRA_INDEX = "EXTRA_INDEX";
  /**
   * The extra for the new boolean
   */
  public static final String EXTRA_NEW = "EXTRA_NEW";
  /**
   * The {@link Titlebar}
   */
  private Titlebar mTitlebar = null;
  /**
   * Shows the icon for the command
   */
  private IconView mIcon = null;
  /**
   * The textview for the description
   */
  private TextView mDescTextView = null;
  /**
   * The wrapper for the command properties
   */
  private CommandPropertiesWrapperView mPropertiesWrapper = null;
  /**
   * The command wrapper giving more information about this {@link MacroCommand}
   */
  private CommandWrapper mCommand = null;
  /**
   * The listener to report to on result selected
   */
  private EditCommandFragmentResultListener mResultListener;
  /**
   * Flag to know if the command is new or not, default is not
   */
  private boolean mIsNew = false;
  /**
   * The index of the command, if it was at an index
   */
  private int mInitialIndex = -1;
  /**
   * The {@link MacroCommand}
   */
  private MacroCommand mMacroCommand;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view.
    View view = inflater.inflate(R.layout.edit_command_activity, container, false);

    // Create the command wrapper
    CommandWrapperFactoryFactory factory = new CommandWrapperFactoryFactory();
    try {
      // setMacroCommand must be called before the view is created, since the wrapper is built from
      // mMacroCommand here on every view creation.
      mCommand = factory.createFromMacroCommand(mMacroCommand, getActivity());
    }
    catch (MacroCommandCreationException e) {
      // onCreateView cannot declare the checked exception, so failure is rethrown unchecked.
      throw new RuntimeException("Failed to create command.", e);
    }

    // Find the views
    mTitlebar = (Titlebar)view.findViewById(R.id.titlebar);
    mIcon = (IconView)view.findViewById(R.id.macro_icon);
    mDescTextView = (TextView)view.findViewById(R.id.desc_text);
    mPropertiesWrapper = (CommandPropertiesWrapperView)view.findViewById(R.id.properties_wrapper);

    // Set the icon view to new wrappers
    mPropertiesWrapper.setIconView(mIcon);
    
    // Set the title
    mTitlebar.setTitle(mCommand.getName());

    // Check if the command is new
    if (mIsNew) {
      // Only new commands get the action button, so saveAndExit is reachable only when mIsNew is
      // true.
      mTitlebar.setActionButtonOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          saveAndExit();
        }
      });
    }
    else {
      // Existing commands show no action button here.
      mTitlebar.hideActionButton();
    }

    mCommand.fillCommandPropertiesWrapperView(mPropertiesWrapper);
    mCommand.fillIcon(mIcon);
    mCommand.fillShortDescription(mDescTextView);

    // Find the more info button
    Button button = (Button)view.findViewById(R.id.more_info_button);
    // Set the more info button action
    button.setOnClickListener(new View.OnClickListener() {
      // The id is resolved by MacrosActivity.showDialogFragment.
      @Override
      public void onClick(View v) {
        ((MacrosActivity)getActivity()).showDialogFragment(MacrosActivity.sShowDescDialog);
      }
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
  }

  @Override
  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(getActivity());
  }

  /**
   * Sets the {@link MacroCommand}
   * 
   * @param command is the command to set
   */
  public void setMacroCommand(MacroCommand command) {
    mMacroCommand = command;
  }

  /**
   * Sets whether or not the command is new
   * 
   * @param isNew is true if the command is new
   */
  public void setIsNew(boolean isNew) {
    mIsNew = isNew;
  }

  /**
   * Sets the initial index value
   * 
   * @param index is the index to set it to
   */
  public void setInitialIndex(int index) {
    mInitialIndex = index;
  }

  /**
   * Sets the edit command result listener
   * 
   * @param resultListener is the resultListener to set
   */
  public void setResultListener(EditCommandFragmentResultListener resultListener) {
    mResultListener = resultListener;
  }

  /**
   * @return true if the command is new
   */
  public boolean getIsNew() {
    return mIsNew;
  }

  /**
   * Called when the Action button is activated
   */
  protected void saveAndExit() {
    // Runs before the listener is called so the command handed over carries the edited property
    // values.
    mPropertiesWrapper.applyChanges();
    // Notify the listener
    if (mResultListener != null) {
      // The index is -1 unless setInitialIndex was called.
      mResultListener.onEditCommandFragmentResult(mCommand.getCommand(), mInitialIndex);
    }
    //remove this fragment from the stack
    if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
      // Two back stack entries are popped, not only the top one.
      getActivity().getSupportFragmentManager().popBackStack();
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }

  /**
   * Shows a dialog to change the left drive mode.
   */
  public void showLeftDriveModeDialog() {
    // The id must match the dismissDialog call in LeftDriveModeDialog. The earlier dialog is
    // removed so that onCreateDialog builds one for this editor.
    getActivity().removeDialog(MacrosActivity.sLeftDriveModeDialog);
    getActivity().showDialog(MacrosActivity.sLeftDriveModeDialog);
  }

  /**
   * Shows a dialog to change the right drive mode.
   */
  public void showRightDriveModeDialog() {
    // The id must match the dismissDialog call in RightDriveModeDialog. The earlier dialog is
    // removed so that onCreateDialog builds one for this editor.
    getActivity().removeDialog(MacrosActivity.sRightDriveModeDialog);
    getActivity().showDialog(MacrosActivity.sRightDriveModeDialog);
  }

  /**
   * Creates the left drive mode dialog
   * 
   * @return a new left drive mode dialog
   */
  protected LeftDriveModeDialog createLeftDriveModeDialog(Context context) {
    return new LeftDriveModeDialog(context);
  }

  /**
   * Creates the right drive mode dialog
   * 
   * @return a new right drive mode dialog
   */
  protected RightDriveModeDialog createRightDriveModeDialog(Context context) {
    return new RightDriveModeDialog(context);
  }

  /**
   * Creates the {@link ShowDescDialog}
   * 
   * @return a new show description dialog
   */
  protected ShowDescDialog createShowDescDialog() {
    ShowDescDialog dialog = new ShowDescDialog();
    // The dialog shares this fragment's wrapper rather than getting a copy.
    dialog.setCommand(mCommand);
    return dialog;
  }

  /**
   * Clears and refills the command icon
   */
  private void resetIcon() {
    // Cleared first so the wrapper fills the icon from an empty state.
    mIcon.setImageDrawable(null);
    mCommand.fillIcon(mIcon);
  }

  /**
   * A dialog showing a selector for right drive mode.
   */
  private class RightDriveModeDialog extends RawMotorDriveModeDialog {
    /**
     * Creates an new right drive mode dialog
     * 
     * @param context is the context for the Dialog
     */
    public RightDriveModeDialog(Context context) {
      super(context);
    }

    @Override
    void applySelection(RawMotor.DriveMode mode) {
      // The cast only holds while a RawMotor command is being edited; for any other command it
      // throws ClassCastException.
      RawMotorPropertiesEditView v = 
          (RawMotorPropertiesEditView)mPropertiesWrapper.getPropertiesEditView();
      v.setRightDriveMode(mode);
      getActivity().dismissDialog(MacrosActivity.sRightDriveModeDialog);
    }
  }

  /**
   * A dialog showing a selector for left drive mode.
   */
  private class LeftDriveModeDialog extends RawMotorDriveModeDialog {
    /**
     * Creates an new left drive mode dialog
     * 
     * @param context is the context for the Dialog
     */
    public LeftDriveModeDialog(Context context) {
      super(context);
    }

    @Override
    void applySelection(RawMotor.DriveMode mode) {
      RawMotorPropertiesEditView v = 
          (RawMotorPropertiesEditView)mPropertiesWrapper.getPropertiesEditView();
      v.setLeftDriveMode(mode);
      getActivity().dismissDialog(MacrosActivity.sLeftDriveModeDialog);
    }
  }

  /**
   * A dialog showing a selector for a raw motor drive mode. Implemented in
   * {@link LeftDriveModeDialog} and {@link RightDriveModeDialog}.
   */
  private abstract class RawMotorDriveModeDialog extends Dialog {
    /**
     * A map of the list items to the actual drive mode.
     */
    private final HashMap<IconListItemView, RawMotor.DriveMode> mListItems = 
        new HashMap<IconListItemView, RawMotor.DriveMode>();

    /**
     * Creates an new dialog
     * 
     * @param context is the context for the Dialog
     */
    public RawMotorDriveModeDialog(Context context) {
      super(context);
      // Must come before setContentView; requesting a window feature after content is set throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.raw_motor_mode_dialog);

      // Put the ListItems in
      mListItems.put((IconListItemView)findViewById(R.id.off_list_item), RawMotor.DriveMode.OFF);
      // Keys are the list item views themselves, so the click handler looks the mode up by the
      // clicked view.
      mListItems.put((IconListItemView)findViewById(R.id.forward_list_item), RawMotor.DriveMode.FORWARD);
      mListItems.put((IconListItemView)findViewById(R.id.reverse_list_item), RawMotor.DriveMode.REVERSE);
      mListItems.put((IconListItemView)findViewById(R.id.brake_list_item), RawMotor.DriveMode.BRAKE);
      mListItems.put((IconListItemView)findViewById(R.id.ignore_list_item), RawMotor.DriveMode.IGNORE);

      // Create a listener for all the buttons
      View.OnClickListener button_listener = new View.OnClickListener() {
        // Only views in the map get this listener, so the lookup always finds a mode.
        @Override
        public void onClick(View view) {
          // Get the drive mode
          RawMotor.DriveMode mode = mListItems.get(view);
          // Apply the selection
          applySelection(mode);
        }
      };

      // Set all the buttons to the listener
      for (IconListItemView v : mListItems.keySet()) {
        v.setOnClickListener(button_listener);
      }
    }

    /**
     * Applies the selection of the drive mode
     * 
     * @param mode is the drive mode chosen
     */
    abstract void applySelection(RawMotor.DriveMode mode);
  }

  /**
   * Listens for notification of the edit command result
   */
  public interface EditCommandFragmentResultListener {
    /**
     * Called when the result of an edit is completed
     * 
     * @param command is the command edited
     * @param index is the index the command came from.  -1 means not applicable.
     */
    void onEditCommandFragmentResult(MacroCommand command, int index);
  }
}

package com.valvitra.macrolab;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.MacrolabDialog;
import com.valvitra.macrolab.view.Titlebar;
import com.valvitra.macrolab.view.icon.IconView;

/**
 * A dialog for displaying descriptions
 */
public class ShowDescDialog extends MacrolabDialog {
  /**
   * The icon in the top left corner
   */
  private IconView mDialogIcon;
  /**
   * The title of the dialog
   */
  private Titlebar mTitle;
  /**
   * The text to display
   */
  private TextView mText;
  /**
   * The command wrapper
   */
  private CommandWrapper mCommand;
  
  /**
   * Sets the command wrapper
   * 
   * @param command is the command to set 
   */
  public void setCommand(CommandWrapper command) {
    mCommand = command;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.show_desc_dialog, container);
    
    fixLayout();
    
    // Don't show the title
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    
    // Find the views
    mText = (TextView)view.findViewById(R.id.desc_text);
    mTitle = (Titlebar)view.findViewById(R.id.titlebar);
    mDialogIcon = (IconView)view.findViewById(R.id.icon);
    
    // Set the wrapper and fill the views
    setupCommandWrapper();
    
    return view;
  }

  /**
   * The fragment is the dialog's dismiss listener, so the icon is reset here.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Refills the icon from the wrapper each time the dialog closes, whatever the way it was
    // dismissed.
    resetIcon();
  }
  
  
  /**
   * Clears and refills the dialog icon
   */
  private void resetIcon() {
    // Clear the icon
    mDialogIcon.setImageDrawable(null);
    // Reset it
    mCommand.fillIcon(mDialogIcon);
  }
  
  /**
   * Fills the views from the command wrapper
   */
  public void setupCommandWrapper() {
    // Set the title
    mTitle.setTitle(mCommand.getName());
    
    // Set the icon
    mCommand.fillIcon(mDialogIcon);
    
    // Set the description
    mCommand.fillDescription(mText);
  }
}

/*
 * Base for editors of one macro command: refresh copies the command's values into the widgets
 * through applyCommand, and getCommand first writes the widgets back through
 * applyChangesToCommand.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.RelativeLayout;

import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macrolab.view.icon.IconView;

public abstract class AbstractPropertiesEditView<T extends MacroCommand> extends RelativeLayout {
    protected T mCommand;
    protected IconView mIcon;

    public AbstractPropertiesEditView(Context context, int layout) {
        super(context);
        // Inflating in the constructor lets subclass field initialisers, which run after it, find
        // their widgets.
        inflate(context, layout, this);
    }

    public void setCommand(T command) {
        mCommand = command;
    }

    public void setIconView(IconView icon) {
        mIcon = icon;
    }

    public MacroCommand getCommand() {
        applyChangesToCommand();
        return mCommand;
    }

    public abstract void applyChangesToCommand();

    public abstract void applyCommand(T command);

    public void refresh() {
        // Without a command there is nothing to show, so the widgets keep their layout values.
        if (mCommand != null) {
            applyCommand(mCommand);
        }
    }
}

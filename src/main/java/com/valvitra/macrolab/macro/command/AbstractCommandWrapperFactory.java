/*
 * Supplies the shared state and create logic behind every command factory in this package: a
 * current command, an icon, two descriptions, a properties view and an advanced flag. Subclass
 * constructors call super first, which installs a blank icon and the lorem_ipsum string as
 * defaults. They then overwrite these through the chained setters. Each create call turns the
 * current state into a new CommandWrapper.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.AbstractPropertiesEditView;

public abstract class AbstractCommandWrapperFactory implements CommandWrapperFactory {

    /**
     * Holds the last command set on this factory. It stays until replaced, so every later create
     * call wraps it again.
     */
    protected MacroCommand mCommand = null;
    protected String mDescription = "desc";
    /**
     * Short description used until setShortDescription replaces it. Each subclass here replaces it
     * in its constructor.
     */
    protected String mShortDesc =
            "I like pork chops! They are delicious; however, pigs are smart, so I feel bad when I eat them." +
                    " Yum!";
    protected Drawable mIconDrawable = null;
    protected AbstractPropertiesEditView mPropertiesView = null;
    private boolean mIsAdvanced = false;

    private Context mContext;

    public AbstractCommandWrapperFactory(Context context) {
        mContext = context;
        setIcon(context.getResources().getDrawable(R.drawable.blank_icon_drawable));
        setDescription(context.getResources().getString(R.string.lorem_ipsum));
    }

    @Override
    public CommandWrapperFactory setMacroCommand(MacroCommand command) {
        // The properties view receives the command only here, because setPropertiesView does not
        // forward mCommand. The view must therefore be set before this call.
        this.mCommand = command;

        if (mPropertiesView != null) {
            this.mPropertiesView.setCommand(mCommand);
        }

        return this;
    }

    @Override
    public CommandWrapperFactory setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    @Override
    public CommandWrapperFactory setIcon(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
        return this;
    }

    @Override
    public CommandWrapper create() {
        // Each call builds a new wrapper, but the same icon and properties view objects are passed
        // to every wrapper from this factory.
        CommandWrapper wrapper = new CommandWrapper(mCommand, mIconDrawable, mDescription);

        wrapper.setShortDescription(mShortDesc);
        if (mPropertiesView != null) {
            wrapper.setPropertiesEditView(mPropertiesView);
        }

        wrapper.setIsAdvanced(mIsAdvanced);

        return wrapper;
    }

    @Override
    public CommandWrapperFactory setPropertiesView(AbstractPropertiesEditView view) {
        this.mPropertiesView = view;
        return this;
    }

    protected Context getContext() {
        return this.mContext;
    }

    @Override
    public AbstractCommandWrapperFactory setIsAdvanced(boolean isAdvanced) {
        this.mIsAdvanced = isAdvanced;
        return this;
    }

    @Override
    public boolean isAdvanced() {
        return this.mIsAdvanced;
    }

    /**
     * Loads the drawable from the stored context's resources, then stores it through setIcon.
     */
    public CommandWrapperFactory setIconId(int iconId) {
        this.setIcon(getContext().getResources().getDrawable(iconId));
        return this;
    }

    @Override
    public CommandWrapperFactory setShortDescription(String shortDescription) {
        this.mShortDesc = shortDescription;
        return this;
    }

    public String getShortDescription() {
        return this.mShortDesc;
    }
}

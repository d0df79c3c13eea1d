/*
 * Wraps one MacroCommand with what a list row and an editor need: a translated name, an HTML title
 * built from the command, an icon, descriptions and a properties edit view. Setting the command
 * rebuilds the title, and fillView renders that title either as parsed HTML or as raw text
 * depending on mUseHtml. The icon is bound to the wrapped command each time it is fetched. Copies
 * made by the copy constructor or clone share the same command, icon and properties view objects
 * as the source.
 */
package com.valvitra.macrolab.macro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macrolab.list.CommandListable;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.Iconed;
import com.valvitra.macrolab.list.Titled;
import com.valvitra.macrolab.util.CommandNameTranslator;
import com.valvitra.macrolab.view.edit.AbstractPropertiesEditView;
import com.valvitra.macrolab.view.edit.CommandPropertiesWrapperView;
import com.valvitra.macrolab.view.icon.IconDrawable;

import java.io.Serializable;

/**
 * A generic Wrapper class for wrapping a MacroCommand field
 */
public class CommandWrapper implements CommandListable, Cloneable, Iconed, ByteSerializable, Serializable, Titled {

    /**
     * Holds the already translated name; setName translates its argument before storing it.
     */
    private String mName;
    private String mDescription;
    private String mShortDescription;
    private String mTitle;
    private Drawable mIcon;
    private AbstractPropertiesEditView mPropertiesView = null;
    private MacroCommand mCommand;
    private boolean mIsAdvanced = false;
    /**
     * When true, fillView parses mTitle as HTML; when false, the font tags appear as literal text.
     */
    private boolean mUseHtml = true;


    public CommandWrapper(MacroCommand command) {
        setCommand( command );
        setName( command.getName() );
    }

    public CommandWrapper( MacroCommand command, Drawable icon ) {
        setCommand( command );
        setIconDrawable( icon );
        setName( command.getName() );
    }

    public CommandWrapper( MacroCommand command, Drawable icon, String description ) {
        setCommand( command );
        setIconDrawable( icon );
        setDescription( description );
        setName( command.getName() );
    }

    /**
     * The advanced and HTML flags are not copied, so a copy starts with mIsAdvanced false and
     * mUseHtml true. The name comes from the command's untranslated name, since passing the stored
     * mName would translate it a second time.
     */
    public CommandWrapper( CommandWrapper target ) {
        setIconDrawable( target.mIcon );
        setDescription( target.mDescription );
        setShortDescription( target.mShortDescription );
        setCommand( target.mCommand );
        setPropertiesEditView( target.mPropertiesView );
        setName( target.mCommand.getName() );
    }

    public void setName( String untranslatedCommandName ) {
        mName = CommandNameTranslator.getInstance().getTranslatedCommandName( untranslatedCommandName );
    }

    public String getName() { return mName; }

    public void setPropertiesEditView( AbstractPropertiesEditView view ) {
        mPropertiesView = view;
    }

    public void fillCommandPropertiesWrapperView( CommandPropertiesWrapperView wrapper ) {
        wrapper.setPropertiesView( mPropertiesView );
    }

    @Override
    public void setCommand( MacroCommand command ) {
        mCommand = command;
        // The title is the translated command name in bold light grey, a space, then the command's
        // settings string in grey; a later setTitle call replaces this markup until the next
        // setCommand.
        String html = "<font color='#EEEEEE' style='font-weight:bold;'>"
                + CommandNameTranslator.getInstance().getTranslatedCommandName( mCommand.getName() )
                + "</font> <font color='#888888'>"
                + mCommand.getSettingsString()
                + "</font>";

        setTitle( html );
    }

    @Override
    public MacroCommand getCommand() { //TODO: maybe this should return a clone
        return mCommand;
    }

    @Override
    public IconListItemView getView( Context context ) {
        IconListItemView v = new IconListItemView( context );
        fillView( v );
        return v;
    }

    @Override
    public void fillView( IconListItemView view ) {

        // Html.fromHtml turns the font tags built in setCommand into styled text for the row.
        if( mUseHtml ) {
            view.setTitle( Html.fromHtml( getTitle() ) );
        } else {

            view.setTitle( getTitle() );
        }

        view.setIconDrawable( getIconDrawable() );
    }

    @Override
    protected CommandWrapper clone() throws CloneNotSupportedException {
        // Built with the copy constructor instead of Object.clone, so the result follows that
        // constructor's rules about shared objects and reset flags.
        return new CommandWrapper( this );
    }

    @Override
    public void setIconDrawable( Drawable icon ) {
        mIcon = icon;
    }

    public void setDescription( String description ) {
        mDescription = description;
    }

    public void setShortDescription( String description ) {
        mShortDescription = description;
    }

    @Override
    public byte[] getBytes() {
        return mCommand.getByteRepresentation();
    }

    public void fillIcon( ImageView view ) {
        view.setImageDrawable( getIconDrawable() );
    }

    public void fillDescription( TextView view ) {
        view.setText( mDescription );
    }

    @SuppressWarnings("UnusedDeclaration")
    public void fillShortDescription( TextView view ) {
        view.setText( mShortDescription );
    }

    @Override
    public void setTitle( String title ) {
        mTitle = title;
    }


    @Override
    public String getTitle() {
        return mTitle;
    }

    public Drawable getIconDrawable() {
        // Because one IconDrawable may be shared by copies of this wrapper, it is pointed at this
        // wrapper's command on every fetch; other Drawables and null come back unchanged.
        if( mIcon != null && mIcon instanceof IconDrawable ) {
            ((IconDrawable) mIcon).setCommand( getCommand() );
        }
        return mIcon;
    }

    public void setIsAdvanced( boolean val ) {
        mIsAdvanced = val;
    }

    public boolean isAdvanced() {
        return mIsAdvanced;
    }

    public void setUseHtml( boolean val ) {
        mUseHtml = val;
    }
}

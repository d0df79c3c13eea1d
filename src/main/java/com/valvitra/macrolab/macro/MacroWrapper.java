/*
 * Wraps a MacroObject so a macro can appear in a list, carry a title, be serialized, saved and
 * played on a robot. Editing methods pass index-based changes straight to the wrapped MacroObject.
 * play copies the wrapper's listener, run-after-load flag, robot and streaming choice onto the
 * macro before starting it, so these setters take effect only at the next play call.
 * getCommandWrapperList converts the stored commands into CommandWrappers for editing.
 */
package com.valvitra.macrolab.macro;

import android.content.Context;

import com.valvitra.common.Robot;
import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.file.Savable;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.MacroListable;
import com.valvitra.macrolab.list.Titled;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MacroWrapper implements MacroListable, Titled, Serializable, ByteSerializable, Savable {

    private MacroObject mMacro;
    private String mName;
    private MacroObject.OnMacroUploadedListener mMacroUploadedListener;
    /**
     * By default a macro plays as soon as it is loaded and uses Chunky rather than CachedStreaming
     * mode.
     */
    private boolean mRunsImmediately = true;
    private boolean mIsStreaming = false;

    public MacroWrapper( MacroObject macro ) {

        setMacro( macro );
    }

	@Override
	public void setMacro( MacroObject macro ) {
	    mMacro = macro;
	}

	@Override
	public MacroObject getMacro() {
        return mMacro;
    }

    @Override
    public IconListItemView getView( Context context ) {
        IconListItemView v = new IconListItemView( context );
        fillView( v );
        return v;
    }

    @Override
    public void fillView( IconListItemView view ) {
        // mName stays null until setTitle is called; every macro row gets the same stabilization
        // icon.
        view.setTitle(mName);
        view.setIconDrawable( view.getContext().getResources().getDrawable( R.drawable.icon_stabilization_on ) );
    }

    @Override
    public void setTitle( String title ) {
        mName = title;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public byte [] getBytes() {
        return mMacro.getBytes();
    }

    public void setOnMacroUploadedListener( MacroObject.OnMacroUploadedListener listener ) {
        mMacroUploadedListener = listener;
    }

    public void setRunsImmediately(boolean runs) {
        mRunsImmediately = runs;
    }

    public void setStreaming( boolean streaming ) {
        mIsStreaming = streaming;
    }

    public MacroCommand getCommand( int index ) {
        // The index goes to the list from getCommands, so it must lie between 0 and size() minus
        // one.
        return mMacro.getCommands().get( index );
    }

    @SuppressWarnings("UnusedDeclaration")
    public void addCommand( MacroCommand cmd ) {
        mMacro.addCommand( cmd );
    }

    @SuppressWarnings("UnusedDeclaration")
    public void addCommand( int index, MacroCommand cmd ) {
        mMacro.addCommand( index, cmd );
    }

    public void removeCommand( int index ) {
        mMacro.removeCommand( index );
    }

    public void moveCommand( int from, int to ) {
        mMacro.moveCommand( from, to );
    }

    public MacroCommand setCommand( int index, MacroCommand cmd ) {
        return mMacro.setCommand( index, cmd );
    }

    public void addCommand( CommandWrapper cmd ) {
        // Only the wrapper's MacroCommand object is passed on; its title, icon and flags stay with
        // the wrapper.
        mMacro.addCommand( cmd.getCommand() );
    }

    public int size() {
        return mMacro.getCommands().size();
    }

    public void play(Robot robot) {
        MacroObject macro = mMacro;

        // A null listener leaves whatever listener the MacroObject already had in place.
        if( mMacroUploadedListener != null ) {
            macro.setOnMacroUploadedListener( mMacroUploadedListener );
        }
        macro.setRunAfterLoading( mRunsImmediately );

        macro.setRobot( robot );

        // Streaming selects CachedStreaming mode; otherwise the macro is sent in Chunky mode.
        if( mIsStreaming ) {
            macro.setMode( MacroObject.MacroObjectMode.CachedStreaming );
        } else {
            macro.setMode( MacroObject.MacroObjectMode.Chunky );
        }

        macro.playMacro();
    }

    /**
     * Converts all of the macro commands of this macro into CommandWrappers
     * @param context The Android Context to use for providing contextual information
     * @return A converted list of command wrappers
     * @throws MacroCommandCreationException Error creating a command wrapper
     */
    public List<CommandWrapper> getCommandWrapperList( Context context )
            throws MacroCommandCreationException
    {
        List<CommandWrapper> ret = new ArrayList<CommandWrapper>();
        // One factory factory serves every command in this call, so its id map is built once per
        // conversion.
        CommandWrapperFactoryFactory factory = new CommandWrapperFactoryFactory();

        for(MacroCommand command : mMacro.getCommands()) {
            // The first command whose wrapper cannot be made throws and discards the partly built
            // list.
            ret.add( factory.createFromMacroCommand( command, context ) );
        }
        return ret;
    }

    @Override
    public void save( Context context, FileManager files ) throws IOException {
        // Saving hands this wrapper itself, not just the macro, to the FileManager.
        files.writeToFile( context, this );
    }
}

/*
 * Turns macro commands, given either as raw bytes or as existing MacroCommand objects, into
 * CommandWrappers by choosing a per-command factory class. The constructor fills a map from each
 * command's id byte to the factory class for that command type. Both creation methods look up the
 * class by id, instantiate it reflectively through its public Context constructor in
 * createFromClass, and then ask the new factory for a wrapper. A fresh factory object is made for
 * every conversion, and the map is rebuilt for every CommandWrapperFactoryFactory instance.
 */
package com.valvitra.macrolab.macro;

import android.content.Context;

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
import com.valvitra.macrolab.macro.command.BackLEDCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.CalibrateCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.CommentCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.DelayCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.EmitCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.FadeCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.GoToCommandWrapperFatory;
import com.valvitra.macrolab.macro.command.LoopEndCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.LoopStartWrapperFactory;
import com.valvitra.macrolab.macro.command.RGBCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RGBSD2CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RawMotorCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RollCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RollSD1CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RollSD1SPD1CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RollSD1SPD2CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RotateOverTimeCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RotateOverTimeSD1CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RotateOverTimeSD2CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.RotationRateCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.SD1CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.SD2CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.SPD1CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.SPD2CommandWrapperFactory;
import com.valvitra.macrolab.macro.command.SleepCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.StabilizationCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.StopCommandWrapperFactory;
import com.valvitra.macrolab.macro.command.WaitUntilStopCommandWrapperFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * A command factory factory
 */
public class CommandWrapperFactoryFactory {

    /**
     * Keys are Byte objects, and Byte.equals matches only another Byte of the same value, so a
     * lookup must pass a byte to find an entry.
     */
    private final HashMap<Byte, Class<? extends CommandWrapperFactory>> sCommandWrappers =
            new HashMap<Byte, Class<? extends CommandWrapperFactory>>();

    /**
     * Each put ties one command class's id to its factory class; if two commands reported the same
     * id, the later put would replace the earlier entry. Adding a command type means adding a line
     * here, and its factory needs a public constructor taking a Context.
     */
    public CommandWrapperFactoryFactory() {
        // usage: macro_cmd byte, CommandWrapperFactory class

        sCommandWrappers.put( Stop.getCommandID(), StopCommandWrapperFactory.class );
        sCommandWrappers.put( Calibrate.getCommandID(), CalibrateCommandWrapperFactory.class );
        sCommandWrappers.put( Delay.getCommandID(), DelayCommandWrapperFactory.class );
        sCommandWrappers.put( Emit.getCommandID(), EmitCommandWrapperFactory.class );
        sCommandWrappers.put( Fade.getCommandID(), FadeCommandWrapperFactory.class );
        sCommandWrappers.put( RGB.getCommandID(), RGBCommandWrapperFactory.class );
        sCommandWrappers.put( RGBSD2.getCommandID(), RGBSD2CommandWrapperFactory.class );
        sCommandWrappers.put( Roll.getCommandID(), RollCommandWrapperFactory.class );
        sCommandWrappers.put( RollSD1.getCommandID(), RollSD1CommandWrapperFactory.class );
        sCommandWrappers.put( RollSD1SPD1.getCommandID(), RollSD1SPD1CommandWrapperFactory.class );
        sCommandWrappers.put( RollSD1SPD2.getCommandID(), RollSD1SPD2CommandWrapperFactory.class );
        sCommandWrappers.put( RotationRate.getCommandID(), RotationRateCommandWrapperFactory.class );
        sCommandWrappers.put( SD1.getCommandID(), SD1CommandWrapperFactory.class );
        sCommandWrappers.put( SD2.getCommandID(), SD2CommandWrapperFactory.class );
        sCommandWrappers.put( SPD1.getCommandID(), SPD1CommandWrapperFactory.class );
        sCommandWrappers.put( SPD2.getCommandID(), SPD2CommandWrapperFactory.class );
        sCommandWrappers.put( WaitUntilStop.getCommandID(), WaitUntilStopCommandWrapperFactory.class );
        sCommandWrappers.put( Sleep.getCommandID(), SleepCommandWrapperFactory.class );
        sCommandWrappers.put( LoopStart.getCommandID(), LoopStartWrapperFactory.class );
        sCommandWrappers.put( LoopEnd.getCommandID(), LoopEndCommandWrapperFactory.class );
        sCommandWrappers.put( Comment.getCommandID(), CommentCommandWrapperFactory.class );
        sCommandWrappers.put( BackLED.getCommandID(), BackLEDCommandWrapperFactory.class );
        sCommandWrappers.put( Stabilization.getCommandID(), StabilizationCommandWrapperFactory.class );
        sCommandWrappers.put( RawMotor.getCommandID(), RawMotorCommandWrapperFactory.class );
        sCommandWrappers.put( RotateOverTime.getCommandID(), RotateOverTimeCommandWrapperFactory.class );
        sCommandWrappers.put( RotateOverTimeSD1.getCommandID(), RotateOverTimeSD1CommandWrapperFactory.class );
        sCommandWrappers.put( RotateOverTimeSD2.getCommandID(), RotateOverTimeSD2CommandWrapperFactory.class );
        sCommandWrappers.put( GoTo.getCommandID(), GoToCommandWrapperFatory.class );

    }

    /**
     * Creates a CommandWrapper from an array of bytes
     * @param bytes A byte array representing a command
     * @param context A Context to provide contextual information
     * @return A CommandWrapper that represents the passed bytes, or null for an unknown command id
     * @throws MacroCommandCreationException Error creating command
     */
    public CommandWrapper createFromBytes(byte[] bytes, Context context) throws MacroCommandCreationException {
        // The first byte of the encoded command selects the factory, so an empty array throws
        // ArrayIndexOutOfBoundsException before any lookup.
        byte id = bytes[ 0 ];
        Class<? extends CommandWrapperFactory> clazz = sCommandWrappers.get( id );
        // An id missing from the map leaves factory null, and the method then returns null instead
        // of throwing.
        CommandWrapperFactory factory = clazz != null ? createFromClass( clazz, context ) : null;

        CommandWrapper ret = null;
        if( factory != null) {
             // The factory receives the whole array, id byte included, and decodes the command's
             // arguments itself.
             ret = factory.createFromBytes( bytes );
        }
        return ret;
    }

    /**
     * Create a CommandWrapper that represents an existing MacroCommand
     * @param cmd The MacroCommand to create an Android factory for
     * @param context An Android Context to provide contextual information
     * @return A CommandWrapper representing the provided command
     * @throws MacroCommandCreationException Error creating command
     */
    public CommandWrapper createFromMacroCommand( MacroCommand cmd, Context context )
            throws MacroCommandCreationException
    {
        // The command's id must be registered in the map; unlike createFromBytes, this method has
        // no null fallback before calling createFromClass.
        CommandWrapperFactory factory = createFromClass( sCommandWrappers.get( cmd.getCommandId() ), context );
        // create is called only after setMacroCommand has handed the factory the command to wrap.
        factory.setMacroCommand( cmd );
        return factory.create();
    }

    /**
     * Create a factory from a given class. This method uses Reflection to obtain
     * the corresponding Constructor that takes a context.
     * @param clazz A Class of a CommandWrapperFactory class to instantiate
     * @param context A context to provide contextual information
     * @return A Factory for creating CommandWrappers of the instantiated command type
     * @throws MacroCommandCreationException Error creating command
     */
    public CommandWrapperFactory createFromClass(Class<? extends CommandWrapperFactory> clazz, Context context )
            throws MacroCommandCreationException
    {
        try {
            // getConstructor finds only public constructors, so a factory whose Context
            // constructor is not public ends in NoSuchMethodException here.
            Constructor<? extends CommandWrapperFactory> constructor = clazz.getConstructor( Context.class );
            return constructor.newInstance( context );

        } catch( NoSuchMethodException e ) {
            // Each reflective failure is wrapped in MacroCommandCreationException with the same
            // message and the original exception as its cause, so callers deal with one checked
            // type.
            throw new MacroCommandCreationException( "Failed to create CommandWrapperFactory.", e );
        } catch( InvocationTargetException e ) {
            // InvocationTargetException means the factory's constructor itself threw; its cause
            // holds that exception.
            throw new MacroCommandCreationException( "Failed to create CommandWrapperFactory.", e );
        } catch( InstantiationException e ) {
            // InstantiationException arises when the class cannot be instantiated, for example if
            // it is abstract.
            throw new MacroCommandCreationException( "Failed to create CommandWrapperFactory.", e );
        } catch( IllegalAccessException e ) {
            throw new MacroCommandCreationException( "Failed to create CommandWrapperFactory.", e );
        }
    }
}

/*
 * Maps fixed English command names to localized strings from app resources. The caller first calls
 * setContext to store a Context in a static field. Building the translator, through getInstance or
 * the public constructor, reads every string once into a static HashMap. After that,
 * getTranslatedCommandName looks names up in the map and returns any unknown name unchanged.
 * Because the map is static, each new construction replaces the shared map.
 */
package com.valvitra.macrolab.util;

import android.content.Context;

import com.valvitra.macrolab.R;

import java.util.HashMap;

public class CommandNameTranslator {

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static CommandNameTranslator instance = null;
    /**
     * Static, so every instance reads the map written by the most recent construction.
     */
    private static HashMap<String, String> mCommandsMap = null;
    /**
     * Must be set before the first construction, because initializeMap calls getResources on it.
     * If it is still null, that call throws a NullPointerException.
     */
    private static Context mContext;

    public CommandNameTranslator() {
        initializeMap();
    }

    /**
     * Builds the instance only when none exists. A later setContext call does not rebuild the map,
     * so strings keep the values they had at first construction.
     */
    public static CommandNameTranslator getInstance() {
        if(instance == null) {
            instance = new CommandNameTranslator();
        }
        return instance;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Lookup is an exact, case-sensitive match. For example, "Roll" returns the localized roll
     * string, while "roll" or "Jump" comes back as given. A null name also comes back as null,
     * because no null key is ever stored.
     */
    public String getTranslatedCommandName(String commandName) {
        if (mCommandsMap.containsKey(commandName)) {
            return mCommandsMap.get(commandName);
        }
        return commandName;
    }

    /**
     * Each key is an English name, and its value is read from resources at the moment this runs. A
     * duplicate key would overwrite the earlier entry.
     */
    private void initializeMap() {
        mCommandsMap = new HashMap<String, String>();
        mCommandsMap.put("Roll", mContext.getResources().getString(R.string.roll));
        mCommandsMap.put("Roll Saved Delay 1", mContext.getResources().getString(R.string.roll_SD1));
        mCommandsMap.put("Roll Saved Delay 1, Saved Speed 1", mContext.getResources().getString(R.string.roll_SD1_SPD1));
        mCommandsMap.put("Roll Saved Delay 1, Saved Speed 2", mContext.getResources().getString(R.string.roll_SD1_SPD2));
        mCommandsMap.put("RGB", mContext.getResources().getString(R.string.rgb));
        mCommandsMap.put("RGB Saved Delay 2", mContext.getResources().getString(R.string.rgb_sd2));
        mCommandsMap.put("Fade", mContext.getResources().getString(R.string.fade));
        mCommandsMap.put("Back LED", mContext.getResources().getString(R.string.back_led));
        mCommandsMap.put("Delay", mContext.getResources().getString(R.string.delay));
        mCommandsMap.put("Wait Until Stopped", mContext.getResources().getString(R.string.wait_until_stop));
        mCommandsMap.put("Saved Delay 1", mContext.getResources().getString(R.string.SD1));
        mCommandsMap.put("Saved Delay 2", mContext.getResources().getString(R.string.SD2));
        mCommandsMap.put("Saved Speed 1", mContext.getResources().getString(R.string.SPD1));
        mCommandsMap.put("Saved Speed 2", mContext.getResources().getString(R.string.SPD2));
        mCommandsMap.put("Set Orientation", mContext.getResources().getString(R.string.set_orientation));
        mCommandsMap.put("Sleep", mContext.getResources().getString(R.string.sleep));
        mCommandsMap.put("Rotation Rate", mContext.getResources().getString(R.string.rotate_rate));
        mCommandsMap.put("Emit", mContext.getResources().getString(R.string.emit));
        mCommandsMap.put("Loop Start", mContext.getResources().getString(R.string.start_loop));
        mCommandsMap.put("Loop End", mContext.getResources().getString(R.string.end_loop));
        mCommandsMap.put("Comment", mContext.getResources().getString(R.string.comment));
        mCommandsMap.put("Stabilization", mContext.getResources().getString(R.string.stabilization));
        mCommandsMap.put("Raw Motor", mContext.getResources().getString(R.string.raw_motor));
        mCommandsMap.put("Rotate Over Time", mContext.getResources().getString(R.string.rotate_over_time));
        mCommandsMap.put("Rotate Over Time, Saved Delay 1", mContext.getResources().getString(R.string.rotate_over_time_SD1));
        mCommandsMap.put("Rotate Over Time, Saved Delay 2", mContext.getResources().getString(R.string.rotate_over_time_SD2));
        mCommandsMap.put("GoTo", mContext.getResources().getString(R.string.go_to));
        mCommandsMap.put("Stop", mContext.getResources().getString(R.string.stop));

        // A second group of names, with "Figure 8" through "Zig Zag", uses the same lookup as the
        // command names above.
        mCommandsMap.put("Figure 8", mContext.getResources().getString(R.string.Figure_8));
        mCommandsMap.put("Flip", mContext.getResources().getString(R.string.Flip));
        mCommandsMap.put("Lights Advanced", mContext.getResources().getString(R.string.Light_Advanced));
        mCommandsMap.put("Light Basics", mContext.getResources().getString(R.string.Light_Basics));
        mCommandsMap.put("Rainbows", mContext.getResources().getString(R.string.Rainbows));
        mCommandsMap.put("Spin in place", mContext.getResources().getString(R.string.Spin_In_Place));
        mCommandsMap.put("Square", mContext.getResources().getString(R.string.Square));
        mCommandsMap.put("Zig Zag", mContext.getResources().getString(R.string.Zig_Zag));
    }
}

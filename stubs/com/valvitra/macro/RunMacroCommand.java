/*
 * Stand-in for the robot library's command that runs a macro the robot holds; id -1 is the
 * temporary macro, the only one the stand-in robot keeps.
 */
package com.valvitra.macro;

import android.util.Log;

import com.valvitra.common.Robot;
import com.valvitra.common.internal.DeviceCommand;

public class RunMacroCommand extends DeviceCommand {
    public static final byte TEMPORARY_MACRO = -1;

    private final byte mMacroId;

    public RunMacroCommand(byte macroId) {
        mMacroId = macroId;
    }

    @Override
    public void actOn(Robot robot) {
        if (mMacroId == TEMPORARY_MACRO) {
            RobotMacroMemory.of(robot).run(robot);
        } else {
            Log.w(Robot.TAG, robot.getName() + " holds no macro " + mMacroId);
        }
    }

    @Override
    protected String values() {
        return "id=" + mMacroId;
    }
}

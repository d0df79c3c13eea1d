/*
 * Stand-in for the robot library's command that stops the robot's running macro: the stand-in
 * robot drops the macro's reports not yet delivered.
 */
package com.valvitra.macro;

import com.valvitra.common.Robot;
import com.valvitra.common.internal.DeviceCommand;

public class AbortMacroCommand extends DeviceCommand {

    @Override
    public void actOn(Robot robot) {
        RobotMacroMemory.of(robot).abort(robot);
    }
}

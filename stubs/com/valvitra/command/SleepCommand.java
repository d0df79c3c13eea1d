/*
 * Stand-in for the robot library's command that puts the robot to sleep. The stand-in robot
 * answers that it went to sleep with a SleepDidOccurMessage.
 */
package com.valvitra.command;

import com.valvitra.async.SleepDidOccurMessage;
import com.valvitra.common.Robot;
import com.valvitra.common.internal.DeviceCommand;

public class SleepCommand extends DeviceCommand {

    @Override
    public void actOn(Robot robot) {
        robot.postAsyncMessage(new SleepDidOccurMessage(), SleepDidOccurMessage.class);
    }
}

/*
 * Stand-in for the robot library's command asking a robot for its versions. The stand-in robot
 * answers with a VersioningResponse: its kind's model number and the main app version from the
 * system property robot.version (default 1.0).
 */
package com.valvitra.command;

import com.valvitra.common.DiscoveredRobot;
import com.valvitra.common.Robot;
import com.valvitra.common.RobotMajorMinorVersion;
import com.valvitra.common.internal.DeviceCommand;

public class VersioningCommand extends DeviceCommand {

    @Override
    public void actOn(Robot robot) {
        int modelNumber = robot instanceof DiscoveredRobot ? ((DiscoveredRobot) robot).getModelNumber() : 0;
        RobotMajorMinorVersion mainApp =
                new RobotMajorMinorVersion(System.getProperty("robot.version", "1.0"));
        robot.postResponse(new VersioningResponse(new VersioningResponse.Version(modelNumber, mainApp)));
    }
}

/*
 * Stand-in for the robot library's Bluetooth LE robot: a device that is not rebuilt.
 */
package com.valvitra.le;

import com.valvitra.common.DiscoveredRobot;

public class RobotLE extends DiscoveredRobot {
    public static final int MODEL_NUMBER = 3;

    RobotLE(DiscoveryAgentLE agent) {
        super("LE robot", "stand-in-le", MODEL_NUMBER, agent);
    }
}

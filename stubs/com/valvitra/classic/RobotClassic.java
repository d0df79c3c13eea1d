/*
 * Stand-in for the robot library's classic Bluetooth robot: a device that is not rebuilt.
 */
package com.valvitra.classic;

import com.valvitra.common.DiscoveredRobot;

public class RobotClassic extends DiscoveredRobot {
    public static final int MODEL_NUMBER = 2;

    RobotClassic(DiscoveryAgentClassic agent) {
        super("Classic robot", "stand-in-classic", MODEL_NUMBER, agent);
    }
}

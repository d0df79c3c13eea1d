/*
 * Stand-in for the robot library's Bluetooth LE discovery agent. It finds one stand-in RobotLE
 * and connects it by itself once it reported it.
 */
package com.valvitra.le;

import com.valvitra.common.DiscoveryAgent;
import com.valvitra.common.Robot;

public class DiscoveryAgentLE extends DiscoveryAgent {
    private static DiscoveryAgentLE sInstance;

    public static synchronized DiscoveryAgentLE getInstance() {
        if (sInstance == null) {
            sInstance = new DiscoveryAgentLE();
        }
        return sInstance;
    }

    private DiscoveryAgentLE() {
    }

    @Override
    protected Robot newRobot() {
        return new RobotLE(this);
    }

    @Override
    protected void onRobotReported(Robot robot) {
        connect(robot);
    }
}

/*
 * Stand-in for the robot library's classic Bluetooth discovery agent. It finds one stand-in
 * RobotClassic; connect(robot) brings it online.
 */
package com.valvitra.classic;

import com.valvitra.common.DiscoveryAgent;
import com.valvitra.common.Robot;

public class DiscoveryAgentClassic extends DiscoveryAgent {
    private static DiscoveryAgentClassic sInstance;

    public static synchronized DiscoveryAgentClassic getInstance() {
        if (sInstance == null) {
            sInstance = new DiscoveryAgentClassic();
        }
        return sInstance;
    }

    private DiscoveryAgentClassic() {
    }

    @Override
    protected Robot newRobot() {
        return new RobotClassic(this);
    }
}

/*
 * Stand-in for the robot library's listener of discovered robots.
 */
package com.valvitra.common;

import java.util.List;

public interface DiscoveryAgentEventListener {
    void handleRobotsAvailable(List<Robot> robots);
}

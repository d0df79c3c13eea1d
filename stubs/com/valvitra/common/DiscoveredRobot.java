/*
 * Stand-in for the part the robot library's robot kinds share: a robot found by a DiscoveryAgent,
 * with the model number it reports and a disconnect that tells the agent's state listeners.
 */
package com.valvitra.common;

import com.valvitra.common.RobotChangedStateListener.RobotChangedStateNotificationType;

public abstract class DiscoveredRobot extends Robot {
    private final int mModelNumber;
    private final DiscoveryAgent mAgent;

    protected DiscoveredRobot(String name, String identifier, int modelNumber, DiscoveryAgent agent) {
        super(name, identifier);
        mModelNumber = modelNumber;
        mAgent = agent;
    }

    /** The model number reported in a VersioningResponse. */
    public int getModelNumber() {
        return mModelNumber;
    }

    @Override
    public void disconnect() {
        mAgent.postState(this, RobotChangedStateNotificationType.Disconnected);
    }
}

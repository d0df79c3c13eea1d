/*
 * Stand-in for the robot library's listener of a robot's connection state.
 */
package com.valvitra.common;

public interface RobotChangedStateListener {

    enum RobotChangedStateNotificationType {
        Online,
        Disconnected
    }

    void handleRobotChangedState(Robot robot, RobotChangedStateNotificationType type);
}

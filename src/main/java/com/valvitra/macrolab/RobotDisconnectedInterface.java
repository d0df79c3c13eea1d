package com.valvitra.macrolab;

/**
 * An interface for sending disconnection of the robot to implementing
 * classes.
 */
interface RobotDisconnectedInterface {
  /**
   * Called when the robot is disconnected.
   */
  void robotDisconnected();
}

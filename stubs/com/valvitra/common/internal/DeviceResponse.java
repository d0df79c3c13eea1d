/*
 * Stand-in for the robot library's response type: what a robot answers to a command.
 */
package com.valvitra.common.internal;

public abstract class DeviceResponse {
}

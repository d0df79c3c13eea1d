/*
 * Stand-in for the robot library's asynchronous message type: what a robot reports unasked.
 */
package com.valvitra.common.internal;

public abstract class AsyncMessage {
}

/*
 * Stand-in for the robot library's message that the robot went to sleep.
 */
package com.valvitra.async;

import com.valvitra.common.internal.AsyncMessage;

public class SleepDidOccurMessage extends AsyncMessage {
}

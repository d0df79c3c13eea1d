/*
 * Stand-in for the robot library's listener of a robot's answers and messages.
 */
package com.valvitra.common;

import com.valvitra.common.internal.AsyncMessage;
import com.valvitra.common.internal.DeviceResponse;

public interface ResponseListener {
    void handleResponse(DeviceResponse response, Robot robot);

    void handleStringResponse(String response, Robot robot);

    void handleAsyncMessage(AsyncMessage message, Robot robot);
}

/*
 * Stand-in for the robot library's robot: a device that is not rebuilt. It moves nothing; it logs
 * every command it receives under the tag "StandInRobot" and hands answers and messages to its
 * listeners on the main thread.
 */
package com.valvitra.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvitra.common.internal.AsyncMessage;
import com.valvitra.common.internal.DeviceCommand;
import com.valvitra.common.internal.DeviceResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Robot {
    public static final String TAG = "StandInRobot";

    private final List<ResponseListener> mListeners = new CopyOnWriteArrayList<ResponseListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mName;
    private final String mIdentifier;

    protected Robot(String name, String identifier) {
        mName = name;
        mIdentifier = identifier;
    }

    public String getName() {
        return mName;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void sendCommand(DeviceCommand command) {
        Log.i(TAG, mName + " received " + command);
        command.actOn(this);
    }

    public void addResponseListener(ResponseListener listener) {
        mListeners.add(listener);
    }

    public void removeResponseListener(ResponseListener listener) {
        mListeners.remove(listener);
    }

    /** Hands a response to the listeners on the main thread. */
    public void postResponse(final DeviceResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ResponseListener listener : mListeners) {
                    listener.handleResponse(response, Robot.this);
                }
            }
        });
    }

    /** Hands a message to the listeners on the main thread; token groups messages for cancelPosted. */
    public void postAsyncMessage(final AsyncMessage message, Object token) {
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (ResponseListener listener : mListeners) {
                    listener.handleAsyncMessage(message, Robot.this);
                }
            }
        }, token, android.os.SystemClock.uptimeMillis());
    }

    /** Drops the messages posted with this token and not yet delivered. */
    public void cancelPosted(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    public abstract void disconnect();
}

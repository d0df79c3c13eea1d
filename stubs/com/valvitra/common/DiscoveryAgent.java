/*
 * Stand-in for the part the robot library's discovery agents share. Discovery finds no real
 * device: when Bluetooth is there and on, it reports one stand-in robot of the agent's kind.
 * Reports and state changes reach the listeners on the main thread.
 */
package com.valvitra.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valvitra.common.RobotChangedStateListener.RobotChangedStateNotificationType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DiscoveryAgent {
    private final List<DiscoveryAgentEventListener> mDiscoveryListeners =
            new CopyOnWriteArrayList<DiscoveryAgentEventListener>();
    private final List<RobotChangedStateListener> mStateListeners =
            new CopyOnWriteArrayList<RobotChangedStateListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Groups the undelivered discovery reports, for stopDiscovery. */
    private final Object mDiscoveryToken = new Object();

    /** A new stand-in robot of this agent's kind. */
    protected abstract Robot newRobot();

    /** Called on the main thread once the robot was reported; LE connects by itself here. */
    protected void onRobotReported(Robot robot) {
    }

    public void addDiscoveryListener(DiscoveryAgentEventListener listener) {
        mDiscoveryListeners.add(listener);
    }

    public void removeDiscoveryListener(DiscoveryAgentEventListener listener) {
        mDiscoveryListeners.remove(listener);
    }

    public void addRobotStateListener(RobotChangedStateListener listener) {
        mStateListeners.add(listener);
    }

    public void removeRobotStateListener(RobotChangedStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void startDiscovery(Context context) throws DiscoveryException {
        BluetoothAdapter adapter = null;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            adapter = manager.getAdapter();
        }
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (adapter == null) {
            throw new DiscoveryException("This device has no Bluetooth.",
                    DiscoveryException.CODE_NO_ADAPTER);
        }
        if (!adapter.isEnabled()) {
            throw new DiscoveryException("Bluetooth is off. Turn it on to find a robot.",
                    DiscoveryException.CODE_ADAPTER_OFF);
        }
        final Robot robot = newRobot();
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                List<Robot> robots = Collections.singletonList(robot);
                for (DiscoveryAgentEventListener listener : mDiscoveryListeners) {
                    listener.handleRobotsAvailable(robots);
                }
                onRobotReported(robot);
            }
        }, mDiscoveryToken, SystemClock.uptimeMillis());
    }

    /** Drops the discovery reports not yet delivered. */
    public void stopDiscovery() {
        mHandler.removeCallbacksAndMessages(mDiscoveryToken);
    }

    /** Brings the robot online. */
    public void connect(Robot robot) {
        postState(robot, RobotChangedStateNotificationType.Online);
    }

    /** Tells the state listeners, on the main thread, that the robot's state changed. */
    protected void postState(final Robot robot, final RobotChangedStateNotificationType type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RobotChangedStateListener listener : mStateListeners) {
                    listener.handleRobotChangedState(robot, type);
                }
            }
        });
    }
}

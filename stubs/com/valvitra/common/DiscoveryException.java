/*
 * Stand-in for the robot library's error when discovery can't start.
 */
package com.valvitra.common;

public class DiscoveryException extends Exception {
    /** The device has no Bluetooth adapter. */
    public static final int CODE_NO_ADAPTER = 1;
    /** The Bluetooth adapter is turned off. */
    public static final int CODE_ADAPTER_OFF = 2;

    private final int mCode;

    public DiscoveryException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

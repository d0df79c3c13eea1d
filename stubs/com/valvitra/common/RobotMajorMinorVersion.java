/*
 * Stand-in for the robot library's firmware version: "major.minor", compared numerically.
 */
package com.valvitra.common;

public class RobotMajorMinorVersion {
    private final int mMajor;
    private final int mMinor;

    /** @param version "major.minor" (a missing minor counts as 0) */
    public RobotMajorMinorVersion(String version) {
        String[] parts = version.trim().split("\\.");
        mMajor = Integer.parseInt(parts[0]);
        mMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    public boolean isGreaterThan(RobotMajorMinorVersion other) {
        return mMajor != other.mMajor ? mMajor > other.mMajor : mMinor > other.mMinor;
    }

    public String versionString() {
        return mMajor + "." + mMinor;
    }
}

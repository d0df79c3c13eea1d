/*
 * Stand-in for the robot library's answer to a VersioningCommand.
 */
package com.valvitra.command;

import com.valvitra.common.RobotMajorMinorVersion;
import com.valvitra.common.internal.DeviceResponse;

public class VersioningResponse extends DeviceResponse {

    /** The versions a robot reports. */
    public static class Version {
        private final int mModelNumber;
        private final RobotMajorMinorVersion mMainAppVersion;

        public Version(int modelNumber, RobotMajorMinorVersion mainAppVersion) {
            mModelNumber = modelNumber;
            mMainAppVersion = mainAppVersion;
        }

        public int getModelNumber() {
            return mModelNumber;
        }

        public RobotMajorMinorVersion getMainAppMajorMinorVersion() {
            return mMainAppVersion;
        }
    }

    private final Version mVersion;

    public VersioningResponse(Version version) {
        mVersion = version;
    }

    public Version getVersion() {
        return mVersion;
    }
}

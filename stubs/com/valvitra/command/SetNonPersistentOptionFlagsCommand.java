/*
 * Stand-in for the robot library's command that sets the option flags lasting until sleep.
 */
package com.valvitra.command;

import com.valvitra.common.internal.DeviceCommand;

public class SetNonPersistentOptionFlagsCommand extends DeviceCommand {
    private final NonPersistentOptionFlags mFlags;

    public SetNonPersistentOptionFlagsCommand(NonPersistentOptionFlags flags) {
        mFlags = flags;
    }

    @Override
    protected String values() {
        return "flags=" + mFlags;
    }
}

/*
 * Stand-in for the robot library's command base type (the real library can't be had).
 * Every command sent to a stand-in Robot extends it; toString gives its class and values.
 */
package com.valvitra.common.internal;

import com.valvitra.common.Robot;

public abstract class DeviceCommand {

    /** Called by the stand-in robot after it logged the command; most commands do nothing more. */
    public void actOn(Robot robot) {
    }

    /** The command's values, as "name=value" pairs, for the robot's log. */
    protected String values() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + values() + ")";
    }
}

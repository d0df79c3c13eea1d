/*
 * Stand-in for the robot library's option flags that last until the robot sleeps.
 */
package com.valvitra.command;

public enum NonPersistentOptionFlags {
    None,
    CompatibilityMode
}

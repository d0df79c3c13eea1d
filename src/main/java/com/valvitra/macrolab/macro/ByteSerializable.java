package com.valvitra.macrolab.macro;

/**
 * An interface that represents objects that can be serialized into a sequence of bytes
 */
public interface ByteSerializable {
    /**
     * Returns this object's byte form; both wrappers delegate to their wrapped object.
     */
    public byte [] getBytes();
}

package com.valvitra.macrolab;

/**
 * An interface for classes that can return a copy of themselves
 */
public interface Copyable {
  /**
   * Makes a copy of this {@link Copyable}
   * 
   * @return a copy of this {@link Copyable}
   */
  Copyable copy();
}

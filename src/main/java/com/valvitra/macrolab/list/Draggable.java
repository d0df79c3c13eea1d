package com.valvitra.macrolab.list;

/**
 * An interface that represents views that can be dragged
 */
public interface Draggable {
    // set whether this view is draggable
    void setDraggable( boolean val );
    // determine whether this view is draggable
    boolean getIsDraggable();

}

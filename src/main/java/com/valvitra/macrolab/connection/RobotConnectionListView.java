/*
 * A list view of RobotWrapper items, shown with IconListItemView rows, that adds lookup of a robot
 * by its id.
 */
package com.valvitra.macrolab.connection;

import android.content.Context;
import android.util.AttributeSet;

import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.ListableListView;

import java.util.List;

/**
 * ListView containing RobotWrappers or ListableListItems.
 */
public class RobotConnectionListView extends ListableListView<IconListItemView, RobotWrapper> {

    public RobotConnectionListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Scans getListables in order and returns the first robot whose getId equals id, or null when
     * none does.
     */
    public RobotWrapper getById(String id) {
        List<RobotWrapper> robots = getListables();
        for (RobotWrapper robot: robots) {
            if(robot.getId().equals(id)) {
                return robot;
            }
        }
        return null;
    }
}

package com.valvitra.macrolab.connection;

import android.content.Context;

import com.valvitra.common.Robot;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.Listable;

/**
 * A robot as a row of the robot list, shown by its name.
 */
public class RobotWrapper implements Listable<IconListItemView> {

    private final Robot mRobot;

    public RobotWrapper(Robot robot) {
        mRobot = robot;
    }

    public String getId() {
        return mRobot.getIdentifier();
    }

    @Override
    public IconListItemView getView(Context context) {
        IconListItemView v = new IconListItemView(context);
        fillView(v);
        return v;
    }

    @Override
    public void fillView(IconListItemView view) {
        // A robot's name is not a command name, so it is shown untranslated.
        view.setTitle((CharSequence) mRobot.getName());
    }
}

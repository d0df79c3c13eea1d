package com.valvitra.macrolab.view.icon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valvitra.macro.cmd.MacroCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the command icons: a stack of layers drawn in order over the bounds, refreshed from a
 * command. Subclasses read mCommand in update() and may draw themselves instead.
 */
public abstract class IconDrawable<T extends MacroCommand> extends Drawable {

    private final List<Drawable> mLayers = new ArrayList<Drawable>();
    protected T mCommand;

    /**
     * Adds a layer on top of the ones added before. The first layer gives the intrinsic size.
     */
    protected void addDrawable(Drawable drawable) {
        mLayers.add(drawable);
    }

    /**
     * Stores the command and lets the subclass read it.
     */
    public void setCommand(T command) {
        mCommand = command;
        update();
        invalidateSelf();
    }

    /**
     * Re-reads mCommand into the layers. Called only once a command is set.
     */
    protected abstract void update();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        for (Drawable layer : mLayers) {
            layer.setBounds(bounds);
            layer.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mLayers.isEmpty() ? -1 : mLayers.get(0).getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mLayers.isEmpty() ? -1 : mLayers.get(0).getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable layer : mLayers) {
            layer.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : mLayers) {
            layer.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

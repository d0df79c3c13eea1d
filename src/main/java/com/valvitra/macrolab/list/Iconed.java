package com.valvitra.macrolab.list;

import android.graphics.drawable.Drawable;

/**
 * An interface that represents objects with an icon
 */
public interface Iconed {
    /**
     * Set the Drawable that represents this object's icon
     * @param drawable The icon Drawable
     */
    @SuppressWarnings("UnusedDeclaration")
    void setIconDrawable( Drawable drawable );
}

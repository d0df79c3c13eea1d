package com.valvitra.macrolab.list;

import android.content.Context;
import android.view.View;

/**
 * An interface that represent something that's capable of populating in Android List
 */
public interface Listable<T extends View> {
    /**
     * @param context A Context whose view will be optionally inflated in this function
     * @return A view to be used in a List
     */
    T getView(Context context);

    /**
     * @param view A view to fill data into
     */
    void fillView(T view);
}

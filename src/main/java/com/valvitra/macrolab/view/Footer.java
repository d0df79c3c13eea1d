/*
 * A plain RelativeLayout with no behaviour of its own, for use from layout XML.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Footer extends RelativeLayout {
    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

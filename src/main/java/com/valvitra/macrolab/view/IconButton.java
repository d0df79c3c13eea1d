/*
 * A button made of an icon over a word. The constructor inflates the icon_button layout into this
 * view, keeps its icon and title children, makes the whole layout clickable, then applies any
 * title and icon given in XML. Titles are shown exactly as given, without the translation
 * IconListItemView applies.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.list.Iconed;
import com.valvitra.macrolab.list.Titled;

/**
 * A clickable icon with a word under it. The first icon and word come from the layout.
 */
public class IconButton extends RelativeLayout implements Titled, Iconed {

    private final ImageView mIcon;
    private final TextView mTitle;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.icon_button, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        // A RelativeLayout takes no clicks by default, so without this, taps on the button would
        // not reach its click listener.
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
            if (a.hasValue(R.styleable.IconButton_title)) {
                setTitle(a.getString(R.styleable.IconButton_title));
            }
            if (a.hasValue(R.styleable.IconButton_icon)) {
                setIconDrawable(a.getDrawable(R.styleable.IconButton_icon));
            }
            // The styled attributes must be released once they have been read.
            a.recycle();
        }
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }
}

/*
 * A title bar that inflates the titlebar layout into itself and keeps its title text and its
 * action button. XML attributes set the title and, through actionText, the button's text and
 * visibility. Callers attach what the button does through setActionButtonOnClickListener.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.list.Titled;

/**
 * A bar with a title and one action button. The button shows only when the layout gives it a
 * text (actionText).
 */
public class Titlebar extends RelativeLayout implements Titled {

    private final TextView mTitle;
    private final Button mActionButton;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.titlebar, this);
        mTitle = (TextView) findViewById(R.id.title);
        mActionButton = (Button) findViewById(R.id.action_button);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            if (a.hasValue(R.styleable.Titlebar_title)) {
                setTitle(a.getString(R.styleable.Titlebar_title));
            }
            if (a.hasValue(R.styleable.Titlebar_actionText)) {
                setActionButtonText(a.getString(R.styleable.Titlebar_actionText));
                // This is the only line in the class that makes the button visible;
                // setActionButtonText called later changes the text and leaves the visibility as
                // it is.
                mActionButton.setVisibility(View.VISIBLE);
            }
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

    public void setActionButtonText(String text) {
        mActionButton.setText(text);
    }

    public void setActionButtonOnClickListener(OnClickListener listener) {
        // A new listener replaces any earlier one.
        mActionButton.setOnClickListener(listener);
    }

    public void hideActionButton() {
        // GONE rather than INVISIBLE, so the bar lays out as if the button were not there.
        mActionButton.setVisibility(View.GONE);
    }
}

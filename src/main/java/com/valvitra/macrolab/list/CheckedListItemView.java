/*
 * A list row that shows a translated title beside a checkbox and reports the checkbox's state
 * through the Checkable interface. The constructor inflates the row layout into this view, finds
 * both children, then applies an optional title from XML. Every check call and the change listener
 * go straight to the checkbox, so the checkbox alone holds the checked state.
 */
package com.valvitra.macrolab.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.util.CommandNameTranslator;

public class CheckedListItemView extends RelativeLayout implements Checkable, Titled
{
    private final CheckBox mCheckBox;
    private final TextView mTitle;

    public CheckedListItemView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        inflate( context, R.layout.checked_list_item_view, this );

        mCheckBox = (CheckBox) findViewById( R.id.checkbox );
        mTitle = (TextView) findViewById( R.id.title );

        // Views built in code may pass null attributes; the title then stays as the layout defines
        // it.
        if( attrs != null ) {
            TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.CheckedListItemView );
            if( typedArray.hasValue( R.styleable.CheckedListItemView_title ) ) {
                setTitle( typedArray.getString( R.styleable.CheckedListItemView_title ) );
            }
            // The pooled TypedArray is recycled only after the title value has been read from it.
            typedArray.recycle();
        }
    }

    @Override
    public void setChecked( boolean checked ) {
        mCheckBox.setChecked( checked );
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }

    @Override
    public void setTitle( String title ) {
        // The text is stored in translated form, so getTitle returns that rather than the string
        // passed in.
        mTitle.setText( CommandNameTranslator.getInstance().getTranslatedCommandName( title ) );
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener ) {
        mCheckBox.setOnCheckedChangeListener( listener );
    }
}

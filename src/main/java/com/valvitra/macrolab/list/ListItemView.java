/*
 * A list row holding only a title, filled from an optional XML title attribute when the view is
 * inflated from a layout. Titles pass through the command name translator before display, so
 * getTitle returns the translated text rather than the argument given to setTitle.
 */
package com.valvitra.macrolab.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.util.CommandNameTranslator;

public class ListItemView extends RelativeLayout implements Titled
{
    private final TextView mTitle;

    public ListItemView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        inflate( context, R.layout.list_item_view, this );

        mTitle = (TextView) findViewById( R.id.title );

        if( attrs != null ) {
            TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.ListItemView );
            if( typedArray.hasValue( R.styleable.ListItemView_title ) ) {
                setTitle( typedArray.getString( R.styleable.ListItemView_title ) );
            }
            // The TypedArray is recycled only after its title value has been read.
            typedArray.recycle();
        }
    }

    @Override
    public void setTitle( String title ) {
        mTitle.setText( CommandNameTranslator.getInstance().getTranslatedCommandName( title ) );
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }
}

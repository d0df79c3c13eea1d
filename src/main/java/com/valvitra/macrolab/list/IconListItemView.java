package com.valvitra.macrolab.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.util.CommandNameTranslator;

/**
 * The row of the macro, command and robot lists: an icon and a title, with an optional 1-based
 * number in front and a drag handle at the end that shows while the row is draggable.
 */
public class IconListItemView extends RelativeLayout implements Titled, Iconed, Draggable
{
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mNumber;
    private final View mDragHandle;
    private boolean mDraggable = false;

    public IconListItemView( Context context ) {
        this( context, null );
    }

    public IconListItemView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        inflate( context, R.layout.icon_list_item_view, this );

        mIcon = (ImageView) findViewById( R.id.icon );
        mTitle = (TextView) findViewById( R.id.title );
        mNumber = (TextView) findViewById( R.id.number );
        mDragHandle = findViewById( R.id.drag_handle );

        if( attrs != null ) {
            TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.IconListItemView );
            if( typedArray.hasValue( R.styleable.IconListItemView_title ) ) {
                setTitle( typedArray.getString( R.styleable.IconListItemView_title ) );
            }
            if( typedArray.hasValue( R.styleable.IconListItemView_icon ) ) {
                setIconDrawable( typedArray.getDrawable( R.styleable.IconListItemView_icon ) );
            }
            typedArray.recycle();
        }
    }

    /**
     * Shows the command or macro name translated, like the other rows.
     */
    @Override
    public void setTitle( String title ) {
        mTitle.setText( CommandNameTranslator.getInstance().getTranslatedCommandName( title ) );
    }

    /**
     * Shows the text as given, styling included and without translation.
     */
    public void setTitle( CharSequence title ) {
        mTitle.setText( title );
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setIconDrawable( Drawable drawable ) {
        mIcon.setImageDrawable( drawable );
        // The same command icon may come back with new contents, which setImageDrawable ignores.
        mIcon.invalidate();
    }

    @Override
    public void setDraggable( boolean draggable ) {
        mDraggable = draggable;
        mDragHandle.setVisibility( draggable ? View.VISIBLE : View.GONE );
    }

    @Override
    public boolean getIsDraggable() {
        return mDraggable;
    }

    /**
     * @param number The 1-based position shown when numbers are on
     */
    public void setNumber( int number ) {
        mNumber.setText( String.valueOf( number ) );
    }

    public void setShowNumber( boolean show ) {
        mNumber.setVisibility( show ? View.VISIBLE : View.GONE );
    }
}

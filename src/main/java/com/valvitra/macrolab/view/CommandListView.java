/*
 * Shows a macro's command wrappers as icon rows in a list whose adapter also sets, on each row it
 * builds, the drag state, a 1-based position number and whether that number is visible.
 * setDraggable refreshes the list at once, while setShowNumbers only stores the flag, which rows
 * pick up the next time they are built.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valvitra.macrolab.list.Draggable;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.ListableListView;
import com.valvitra.macrolab.macro.CommandWrapper;

public class CommandListView extends ListableListView<IconListItemView, CommandWrapper> implements Draggable {
    private boolean mDraggable = false;
    private boolean mShowNumbers = false;

    public CommandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
	    // Replaces the inherited adapter so every row passes through the getView override below.
	    mAdapter = new DraggableListableAdapter();
	    setAdapter(mAdapter);
    }

	public void setShowNumbers(boolean value) {
		mShowNumbers = value;
	}

	@Override
    public void setDraggable(boolean isDraggable) {
        mDraggable = isDraggable;
        refresh();
    }

    @Override
    public boolean getIsDraggable() {
        return mDraggable;
    }

	public class DraggableListableAdapter extends ListableAdapter {
		@Override
		public IconListItemView getView(int i, View convertView, ViewGroup viewGroup) {
			IconListItemView listItem = super.getView(i, convertView, viewGroup);
			listItem.setDraggable(mDraggable);
			// Positions are 0-based, so the first row shows 1.
			listItem.setNumber(i + 1);
			listItem.setShowNumber(mShowNumbers);
			return listItem;
		}
	}

}

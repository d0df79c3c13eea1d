package com.valvitra.macrolab.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListView;

import com.valvitra.macrolab.R;

/**
 * A ListView whose draggable rows (those showing their drag handle) can be reordered and removed.
 * A drag that starts on a row's handle moves the row, and releasing it over another row calls
 * DropListener.drop(from, to). A row swiped sideways past a third of the list's width calls
 * RemoveListener.remove(position). Any other touch, and every touch on rows that are not
 * draggable, is handled as in a plain ListView, so item clicks and long clicks still arrive.
 */
public class TouchListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private final int mTouchSlop;
    private DropListener mDropListener;
    private RemoveListener mRemoveListener;

    /**
     * The row under the finger when an edit gesture began, or INVALID_POSITION when none is under
     * way.
     */
    private int mFrom = INVALID_POSITION;
    private View mRow;
    private boolean mOnHandle;
    /** Set once the gesture is known to be a drag or a swipe; the ListView then gets no more of it. */
    private boolean mTakenOver;
    private float mDownX;
    private float mDownY;

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows an edit gesture. Returns true when the event belongs to the gesture and must not
     * reach the ListView's own handling.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                begin(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return move(ev);
            case MotionEvent.ACTION_UP:
                return finish(ev);
            case MotionEvent.ACTION_CANCEL:
                end();
                return false;
            default:
                return mTakenOver;
        }
    }

    private void begin(MotionEvent ev) {
        end();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof Draggable) || !((Draggable) row).getIsDraggable()) {
            return;
        }
        mFrom = position;
        mRow = row;
        mDownX = ev.getX();
        mDownY = ev.getY();
        mOnHandle = isOnHandle(row, x);
        // Keep an enclosing view from taking the drag or the swipe for itself.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean move(MotionEvent ev) {
        if (mFrom == INVALID_POSITION) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mTakenOver) {
            boolean dragging = mOnHandle && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop);
            boolean swiping = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
            if (dragging || swiping) {
                mTakenOver = true;
                cancelListTouch(ev);
            } else {
                if (!mOnHandle && Math.abs(dy) > mTouchSlop) {
                    // An upright move away from the handle scrolls the list as usual.
                    end();
                }
                return false;
            }
        }
        // The row follows the finger until it is released.
        if (mOnHandle) {
            mRow.setTranslationY(dy);
        } else {
            mRow.setTranslationX(dx);
        }
        return true;
    }

    private boolean finish(MotionEvent ev) {
        if (mFrom == INVALID_POSITION) {
            return false;
        }
        int from = mFrom;
        boolean onHandle = mOnHandle;
        boolean takenOver = mTakenOver;
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        end();

        int to = positionAtY((int) ev.getY());
        boolean drop = onHandle && to != INVALID_POSITION && to != from && mDropListener != null;
        boolean remove = !drop && Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > Math.abs(dy)
                && mRemoveListener != null;
        if (!drop && !remove && !takenOver) {
            // A tap: the ListView handles it as an item click.
            return false;
        }
        if (!takenOver) {
            // The ListView saw the press; cancel it so the release is not also a click.
            cancelListTouch(ev);
        }
        if (drop) {
            mDropListener.drop(from, to);
        } else if (remove) {
            mRemoveListener.remove(from);
        }
        return true;
    }

    /**
     * Clears the gesture and puts the moved row back in place.
     */
    private void end() {
        if (mRow != null) {
            mRow.setTranslationX(0);
            mRow.setTranslationY(0);
        }
        mRow = null;
        mFrom = INVALID_POSITION;
        mOnHandle = false;
        mTakenOver = false;
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Whether x (in this list's coordinates) falls within the columns of the row's drag handle.
     */
    private boolean isOnHandle(View row, int x) {
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        offsetDescendantRectToMyCoords(handle, rect);
        return x >= rect.left && x < rect.right;
    }

    /**
     * The position of the row at height y; above the first shown row gives that row, below the
     * last gives the last.
     */
    private int positionAtY(int y) {
        int count = getChildCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        int position = getFirstVisiblePosition() + count - 1;
        for (int i = 0; i < count; i++) {
            if (y < getChildAt(i).getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        return Math.min(position, getCount() - 1);
    }
}

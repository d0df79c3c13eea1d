package com.valvitra.macrolab.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows Listables: each row is a V made or refilled by its listable. Every change to
 * the listables redraws the rows.
 */
public class ListableListView<V extends View, T extends Listable<V>> extends TouchListView
        implements ListableCollection<V, T> {

    private List<T> mListables = new ArrayList<T>();
    protected ListableAdapter mAdapter;

    public ListableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ListableAdapter();
        setAdapter(mAdapter);
    }

    @Override
    public void setListables(List<T> listables) {
        mListables = new ArrayList<T>(listables);
        refresh();
    }

    @Override
    public List<T> getListables() {
        return mListables;
    }

    @Override
    public void addListable(T listable) {
        mListables.add(listable);
        refresh();
    }

    @Override
    public void addListables(List<T> listables) {
        mListables.addAll(listables);
        refresh();
    }

    @Override
    public void clear() {
        mListables.clear();
        refresh();
    }

    public void removeListable(int position) {
        mListables.remove(position);
        refresh();
    }

    /**
     * Takes the listable out at from and puts it back at to, so it ends up at index to.
     */
    public void moveListable(int from, int to) {
        T listable = mListables.remove(from);
        mListables.add(to, listable);
        refresh();
    }

    /**
     * Rebuilds the rows from the listables.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Answers from the listables, even while the list is detached and its own count is stale.
     */
    @Override
    public int getCount() {
        // The list's constructor may ask before the adapter exists.
        return mAdapter == null ? super.getCount() : mAdapter.getCount();
    }

    public class ListableAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListables.size();
        }

        @Override
        public T getItem(int i) {
            return mListables.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getView(int i, View convertView, ViewGroup viewGroup) {
            T listable = mListables.get(i);
            // Every row of this list was made by a listable, so a recycled row is a V.
            if (convertView == null) {
                return listable.getView(viewGroup.getContext());
            }
            V view = (V) convertView;
            listable.fillView(view);
            return view;
        }
    }
}

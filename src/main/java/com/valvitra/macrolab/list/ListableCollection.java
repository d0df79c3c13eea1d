package com.valvitra.macrolab.list;

import android.view.View;

import java.util.List;

/**
 * An interface representing collections of Listable objects that can populate a list
 */
public interface ListableCollection<V extends View, T extends Listable<V>> {
    /**
     * Each implementation fills a list from these listables, whose rows are views of type V.
     */
    public void setListables(List<T> listables);
    public List<T> getListables();
    public void addListable(T listable);
	public void addListables(List<T> listables);
    public void clear();
}

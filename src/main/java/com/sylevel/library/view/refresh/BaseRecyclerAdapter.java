/*
 * Other names for RefreshAdapter's item methods. Reading a row, appending a list, clearing and
 * replacing the data each pass one call through unchanged.
 */
package com.sylevel.library.view.refresh;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * List adapter whose rows subclasses read with b(position).
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RefreshAdapter<T, VH> {

    public T b(int position) {
        return getItem(position);
    }

    public void addGoods(List<T> goods) {
        addItems(goods);
    }

    public void clearGoods() {
        clear();
    }

    public void setCategories(List<T> categories) {
        setData(categories);
    }
}

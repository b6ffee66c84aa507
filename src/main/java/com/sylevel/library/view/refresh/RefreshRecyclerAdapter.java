package com.sylevel.library.view.refresh;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * List adapter for screens that refresh their rows; a(list) shows a new list.
 */
public abstract class RefreshRecyclerAdapter<T> extends RefreshAdapter<T, RecyclerView.ViewHolder> {

    public void a(List<T> list) {
        setData(list);
    }
}

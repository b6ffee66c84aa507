package com.sylevel.library.view.refresh;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * List adapter for pull-to-refresh screens; pages are appended with addData.
 */
public abstract class BaseRefreshAdapter<T> extends RefreshAdapter<T, RecyclerView.ViewHolder> {

    public void addData(List<T> list) {
        addItems(list);
    }

    public void addAll(List<T> list) {
        addItems(list);
    }

    public void clearData() {
        clear();
    }
}

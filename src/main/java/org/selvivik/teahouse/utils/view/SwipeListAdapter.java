package org.selvivik.teahouse.utils.view;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows swipe open (the SwipeLayout of getSwipeLayoutResourceId) to show a
 * delete button; only one row is open at a time. Deletes go to the OnItemDeleteListener.
 */
public abstract class SwipeListAdapter<T> extends BaseSwipeAdapter {

    protected OnItemDeleteListener listener;
    private final List<T> items = new ArrayList<>();

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    @Override
    public View generateView(int position, ViewGroup parent) {
        return generateView(position, null, parent);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        closeAllItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

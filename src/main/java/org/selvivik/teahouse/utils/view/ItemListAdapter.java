package org.selvivik.teahouse.utils.view;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items whose rows swipe open (the SwipeLayout given by
 * getSwipeViewId) to show their action buttons; only one row is open at a time. Row actions go
 * to the OnItemActionListener.
 */
public abstract class ItemListAdapter<T> extends BaseSwipeAdapter {

    protected OnItemActionListener listener;
    private final List<T> items = new ArrayList<>();

    public abstract View createView(int position, View convertView, ViewGroup parent);

    public abstract void bindView(int position, View view);

    public abstract int getSwipeViewId(int position);

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return getSwipeViewId(position);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return createView(position, null, parent);
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindView(position, convertView);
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

    /**
     * Replaces all items.
     */
    public void setItems(List<T> list) {
        items.clear();
        addAll(list);
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void updateItem(T item, int position) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        refresh();
    }

    public void clear() {
        items.clear();
        refresh();
    }

    public void clearItems() {
        clear();
    }

    /**
     * Closes any open row and redraws the list.
     */
    public void refresh() {
        closeAllItems();
        notifyDataSetChanged();
    }
}

/*
 * ListView adapter over an in-memory list, where subclasses provide createView for new rows and
 * bindView to fill them. Each mutator changes the list and then calls notifyDataSetChanged so the
 * list redraws.
 */
package com.sylevel.library.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {
    /**
     * Public and mutable. Direct changes to it only show after notifyDataSetChanged is called.
     */
    public List<T> items = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;

    public ItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }
    public void removeItem(T item) {
        // Removes the first element that equals item, and changes nothing if none does.
        items.remove(item);
        notifyDataSetChanged();
    }
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clearItems() {
        items.clear();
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
        // The position doubles as the id, so ids shift when items are added or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // createView runs only when no recycled row is passed in, but bindView runs every time. So
        // bindView must set every field a recycled row could carry over.
        if(convertView == null) {
            convertView = createView(position);
        }
        bindView(convertView, position);
        return convertView;
    }

    protected abstract View createView(int position);

    public abstract void bindView(View convertView, int position);
}

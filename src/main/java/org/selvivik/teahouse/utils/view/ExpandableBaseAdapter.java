/*
 * Feeds subclass-built group and child rows to an ExpandableListView. getGroupView and
 * getChildView create a row only when no recycled convertView is given, and bind it every time.
 * When a child row is first created, its SwipeLayout goes into a shared set and gets a listener
 * that closes every other tracked layout as it starts opening. closeAllItems closes them all, and
 * subclasses report button presses through the protected listener.
 */
package org.selvivik.teahouse.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ExpandableListView adapter that creates group and child rows once and binds them on every
 * show. Child rows swipe open (the SwipeLayout given by getSwipeViewId); opening one closes the
 * others. Button presses go to the OnItemActionListener.
 */
public abstract class ExpandableBaseAdapter extends BaseExpandableListAdapter {

    protected OnItemActionListener listener;
    /**
     * Holds every SwipeLayout found in a created child row, in insertion order. Nothing removes
     * entries, so layouts of recycled rows stay tracked.
     */
    private final Set<SwipeLayout> swipeLayouts = new LinkedHashSet<>();

    public abstract int getChildItemCount(int groupPosition);

    public abstract View createGroupView(int groupPosition, boolean isExpanded, ViewGroup parent);

    public abstract void bindGroupView(int groupPosition, boolean isExpanded, View view);

    public abstract View createChildView(int groupPosition, int childPosition, boolean isLastChild, ViewGroup parent);

    public abstract void bindChildView(int groupPosition, int childPosition, View view);

    public abstract int getSwipeViewId(int position);

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildItemCount(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createGroupView(groupPosition, isExpanded, parent);
        bindGroupView(groupPosition, isExpanded, view);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createChildView(groupPosition, childPosition, isLastChild, parent);
            // The swipe id is looked up with groupPosition, so subclasses receive a group index as
            // the position argument here. A row without that id gives null and gets no listener.
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeViewId(groupPosition));
            // add returns false for a layout that is already tracked, which keeps a second
            // listener from being attached to it.
            if (swipeLayout != null && swipeLayouts.add(swipeLayout)) {
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        for (SwipeLayout other : swipeLayouts) {
                            if (other != layout) {
                                other.close();
                            }
                        }
                    }
                });
            }
        }
        bindChildView(groupPosition, childPosition, view);
        return view;
    }

    /**
     * Closes every open child row.
     */
    public void closeAllItems() {
        for (SwipeLayout swipeLayout : swipeLayouts) {
            swipeLayout.close();
        }
    }
}

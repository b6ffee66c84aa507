package com.sylevel.library.view.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into sections. Rows with the same header id share one header,
 * shown above the first of them.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * position is the first row of the section.
     */
    void onBindHeaderViewHolder(T holder, int position);
}

package com.sylevel.library.view.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/*RecyclerView条目点击、长按回调*/
public interface RecyclerItemListener {

    void onItemClick(RecyclerView parent, View view, int position);

    /**
     * This is the long-press counterpart of onItemClick. It receives the same parent, view and
     * position.
     */
    void onItemLongClick(RecyclerView parent, View view, int position);
}

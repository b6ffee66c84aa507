// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter: rows dragged through ItemDragAndSwipeCallback (drag support is in BaseQuickAdapter).
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}

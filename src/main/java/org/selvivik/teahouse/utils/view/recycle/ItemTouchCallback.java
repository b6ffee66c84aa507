/*
 * Narrows the base callback's drag and swipe flags so that only rows which are not IExpandable can
 * move.
 */
package org.selvivik.teahouse.utils.view.recycle;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.entity.IExpandable;

/**
 * Drags the item rows of a MultiItemAdapter; category rows (the expandable ones) stay in place.
 */
public class ItemTouchCallback extends ItemDragAndSwipeCallback {

    private final MultiItemAdapter adapter;

    public ItemTouchCallback(MultiItemAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = super.getMovementFlags(recyclerView, viewHolder);
        // If the base class gives no flags, nothing can move, so the item lookup is skipped.
        if (flags == 0) {
            return 0;
        }
        // Adapter positions count the header views, but getItem indexes the data list, so the
        // header count is subtracted first.
        Object item = adapter.getItem(viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount());
        return item instanceof IExpandable ? 0 : flags;
    }
}

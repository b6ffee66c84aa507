package org.selvivik.teahouse.utils.view.recycle;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Two-level list (categories that expand into their items) whose item rows are sorted by
 * dragging, through ItemTouchCallback.
 */
public abstract class MultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public MultiItemAdapter(List<T> data) {
        super(data);
    }
}

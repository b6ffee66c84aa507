// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): a RecyclerView adapter over a data list, with header, empty view, clicks, load-more, expand/collapse and drag.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111;
    public static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    OnItemChildClickListener childClickListener;
    private OnItemChildLongClickListener childLongClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable, loading, loadMoreEnded;
    private boolean openAnimation;
    private int lastAnimatedPosition = -1;
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private OnItemDragListener dragListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position (headers not counted), or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Load-more is not switched back on here, so after setEnableLoadMore(false) or
     * disableLoadMoreIfNotFullPage it stays off; the library re-enables it in setNewData when a
     * load-more listener is set.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        inserted(mData.size() - 1, 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        inserted(position, 1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        inserted(mData.size() - newData.size(), newData.size());
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mEmptyLayout != null && mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
    }

    private void inserted(int position, int count) {
        if (mEmptyLayout != null && mData.size() == count) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    // ---- header and empty view ----

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /** 1 while header views are shown (all of them sit in one row at position 0), else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown below the headers while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyLayout == null ? null : mEmptyLayout.getChildAt(0);
    }

    private boolean showsEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // Headers and the empty view are counted together here, and no load-more or footer row is
        // ever added; by default the library shows the empty view alone, without headers, and
        // appends a load-more row while load-more is on. Example: one header, an empty list and an
        // empty view set give 2 here.
        return getHeaderLayoutCount() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        return showsEmpty() ? EMPTY_VIEW : getDefItemViewType(position - headers);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : mEmptyLayout;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder = (K) new BaseViewHolder(view);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindClicks(holder);
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /**
     * Click and long-click listeners are set on every row even with no listener registered, and
     * the registered one is read at click time; the library attaches them only if a listener
     * exists when the holder is created.
     */
    private void bindClicks(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener != null
                        && longClickListener.onItemLongClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        convert(holder, getItem(index));
        bindDragToggle(holder);
        // The request fires when the last data row binds, whereas the library fires it when its
        // own load-more row binds; with ten items, binding index 9 triggers it once, until
        // loadMoreComplete or loadMoreFail clears loading.
        if (index == mData.size() - 1) {
            requestLoadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (openAnimation && type != HEADER_VIEW && type != EMPTY_VIEW && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** Rows fade in the first time they are shown. */
    public void openLoadAnimation() {
        openAnimation = true;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    // ---- load more: asked for when the last row is bound ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        loadMoreEnded = false;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /** The requested page has arrived; the next one may be asked for. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There are no more pages. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    /** The request failed; it is asked for again when the last row is shown again. */
    public void loadMoreFail() {
        // The library instead shows a failure row and retries only on a tap.
        loading = false;
    }

    /** Turns load-more off when the rows already shown do not fill the list. */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!mData.isEmpty() && !mRecyclerView.canScrollVertically(1) && !mRecyclerView.canScrollVertically(-1)) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    private void requestLoadMore() {
        if (!loadMoreEnable || loadMoreListener == null || loading || loadMoreEnded) {
            return;
        }
        loading = true;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- expandable rows; positions are adapter positions (headers counted) ----

    private IExpandable expandable(int position) {
        T item = getItem(position - getHeaderLayoutCount());
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    /** Inserts the item's sub items below it; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        IExpandable item = expandable(position);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        List<T> sub = item.getSubItems();
        int count = sub == null ? 0 : sub.size();
        if (count > 0) {
            // Only the direct sub items are inserted; the library also inserts the sub items of
            // any that are already expanded.
            mData.addAll(position - getHeaderLayoutCount() + 1, sub);
        }
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /** Removes the item's sub items shown below it; returns how many. */
    public int collapse(int position) {
        IExpandable item = expandable(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        item.setExpanded(false);
        List<?> sub = item.getSubItems();
        int next = position - getHeaderLayoutCount() + 1;
        int count = 0;
        // Only direct sub items are removed, matched by identity in order; the library also
        // removes the shown sub items of expanded sub items.
        while (sub != null && count < sub.size() && next < mData.size() && mData.get(next) == sub.get(count)) {
            mData.remove(next);
            count++;
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    // ---- drag (with ItemDragAndSwipeCallback on the same ItemTouchHelper) ----

    /** Rows can be dragged; with a toggle view id the drag starts from that view (long press or touch). */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    public boolean isItemDraggable() {
        return itemTouchHelper != null;
    }

    public boolean hasToggleView() {
        return toggleViewId != 0;
    }

    private void bindDragToggle(final K holder) {
        View toggle = itemTouchHelper == null || toggleViewId == 0 ? null : holder.getView(toggleViewId);
        if (toggle == null) {
            return;
        }
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        } else {
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragStart(holder, dataPosition(holder));
        }
    }

    /** Moves the dragged item in the data list to the target's place. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        if (from >= 0 && to >= 0 && from < mData.size() && to < mData.size()) {
            mData.add(to, mData.remove(from));
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (dragListener != null) {
            dragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragEnd(holder, dataPosition(holder));
        }
    }

    // ---- listeners; positions are data positions (headers not counted) ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

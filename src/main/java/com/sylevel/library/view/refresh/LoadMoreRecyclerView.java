package com.sylevel.library.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * RecyclerView that asks its OnLoadMoreListener for the next page when scrolled to the bottom,
 * while auto load-more is on and more pages are expected. The row methods work on a RefreshAdapter.
 */
public class LoadMoreRecyclerView<T> extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private RecyclerItemListener itemListener;
    private boolean autoLoadMore;
    private boolean hasMore;
    private boolean loadingMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && autoLoadMore && hasMore && !loadingMore && loadMoreListener != null
                        && !canScrollVertically(1)) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
        // Rows without a click listener of their own report taps to the item listener.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (itemListener == null || view.hasOnClickListeners()) {
                    return;
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemClick(LoadMoreRecyclerView.this, v, getChildAdapterPosition(v));
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemListener.onItemLongClick(LoadMoreRecyclerView.this, v, getChildAdapterPosition(v));
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickLitener(RecyclerItemListener listener) {
        itemListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    /**
     * Whether another page can be loaded; setting it also ends a running load.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    public void setLoadMoreEnable(boolean enable) {
        setHasMore(enable);
    }

    public void notifyMoreFinish(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Ends loading and starts the list over: callers call it before setting a first page. */
    public void stopLoadMore() {
        loadingMore = false;
        clearItems();
    }

    /**
     * A failed page ends the load; the next scroll to the bottom asks for it again.
     */
    public void setLoadFailed(boolean failed) {
        loadingMore = false;
    }

    public void setRefreshing(boolean refreshing) {
        loadingMore = refreshing;
    }

    @SuppressWarnings("unchecked")
    private RefreshAdapter<T, ?> rows() {
        return (RefreshAdapter<T, ?>) getAdapter();
    }

    public void addItems(List<T> list) {
        loadingMore = false;
        rows().addItems(list);
    }

    public void addData(List<T> list) {
        addItems(list);
    }

    public void appendData(List<T> list) {
        addItems(list);
    }

    public void addItem(T item) {
        rows().addItem(item);
    }

    public void removeItem(int position) {
        rows().removeItem(position);
    }

    public void clearItems() {
        rows().clear();
    }

    public void clearData() {
        clearItems();
    }

    public void notifyDataChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

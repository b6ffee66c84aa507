/*
 * Base activity for a pull-to-refresh list with paging on LoadMoreRecyclerView. Setting the layout
 * in onCreate runs initView through OldBaseActivity. That configures the refresh layout, a
 * vertical linear layout manager, item clicks, load-more when isLoadMoreEnabled is true, the
 * adapter and a divider, then calls refreshData. Subclasses fetch data in onRefresh and
 * onLoadMore, pass each page to setData, and end the indicators with setRefreshing, stopLoadMore
 * or setLoadMoreFinished.
 */
package com.sylevel.library.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylevel.library.R;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.util.List;

public abstract class BaseRecyclerActivity<T> extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreListener, RecyclerItemListener {

    protected LoadMoreRecyclerView<T> recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public int getLayoutId() {
        return R.layout.activity_list_custom;
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        swipeRefreshLayout.setOnRefreshListener(this);
        // When isRefreshEnabled returns false, the pull gesture is off, and refreshData skips the
        // indicator but still calls onRefresh.
        swipeRefreshLayout.setEnabled(isRefreshEnabled());
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycle);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnItemClickLitener(this);
        recyclerView.setAutoLoadMoreEnable(isLoadMoreEnabled());
        // The load-more listener is attached only when load-more is enabled.
        if (isLoadMoreEnabled()) {
            recyclerView.setLoadMoreListener(this);
        }
        recyclerView.setAdapter(createAdapter());
        // createItemDecoration runs twice here: once for the check and once for the instance
        // added. An override that returns null skips the divider.
        if (createItemDecoration() != null) {
            recyclerView.addItemDecoration(createItemDecoration());
        }
        refreshData();
    }

    public abstract RecyclerView.Adapter createAdapter();

    public abstract boolean isLoadMoreEnabled();

    public RecyclerView.ItemDecoration createItemDecoration() {
        // Default divider. Subclasses override this and return null to have none.
        return new ListDividerDecoration(this, 1);
    }

    /**
     * 设置数据
     */
    public void setData(List<T> items) {
        // Treats a page of 10 or more items as a sign that more may follow. With load-more on, 10
        // items set hasMore true and 9 set it false, and with load-more off it is always false.
        // items must not be null.
        if (items.size() >= 10 && isLoadMoreEnabled()) {
            recyclerView.setHasMore(true);
        } else {
            recyclerView.setHasMore(false);
        }
        recyclerView.addItems(items);
    }

    public void addItem(T item) {
        recyclerView.addItem(item);
    }

    public void removeItem(int position) {
        recyclerView.removeItem(position);
    }

    @Override
    public abstract void onLoadMore();


    public void stopLoadMore() {
        recyclerView.stopLoadMore();
    }

    public void setRefreshing(final boolean isFresh) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isFresh);
            }
        });
    }

    public void refreshData() {
        if (isRefreshEnabled()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        onRefresh();
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public abstract void onItemClick(RecyclerView parent, View view, int position);

    /**
     * 设置是否加载完成
     */
    public void setLoadMoreFinished(boolean finished) {
        // Inverts the flag, so finished true means there are no more pages.
        recyclerView.setHasMore(!finished);
    }

    @Override
    public abstract void onItemLongClick(RecyclerView parent, View view, int position);

    @Override
    public abstract void onRefresh();

}

/*
 * Base fragment for list screens that pairs a pull-to-refresh layout with a load-more
 * RecyclerView, leaving the adapter, the load-more switch and the click, refresh and load-more
 * handlers to subclasses. initViews finds both views, wires this fragment in as every listener,
 * installs the adapter and divider, then calls startRefresh, so onRefresh runs for the first load.
 * Subclasses answer onRefresh and onLoadMore by handing results to setData, which appends them and
 * decides whether another page may exist. The two view fields are only set inside initViews, so
 * the public helpers must not be called before it.
 */
package com.sylevel.library.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevel.library.R;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.util.List;

/**
 * 列表fragment的给基类
 *
 */

public abstract class BaseListFragment<T> extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener, RecyclerItemListener {

    /**
     * Typed as LoadMoreRecyclerView so the item helpers below can pass items straight to it.
     */
    protected LoadMoreRecyclerView<T> recyclerView;
    private SwipeRefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_custom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // BaseFragment2 runs initViews once the view is made.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        //下拉刷新动画
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        //监听下拉刷新动作
        refreshLayout.setOnRefreshListener(this);
        // When disabled, the swipe gesture is off, but startRefresh still calls onRefresh for the
        // first load.
        refreshLayout.setEnabled(isRefreshEnabled());//是否可以下拉刷新

        //自定义的recyclerview
        recyclerView = (LoadMoreRecyclerView<T>) view.findViewById(R.id.recycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnItemClickLitener(this);//监听item点击事件
        // Auto load-more and the listener both follow the same abstract flag, read twice here.
        recyclerView.setAutoLoadMoreEnable(isLoadMoreEnabled());
        if (isLoadMoreEnabled()) {//监听加载更多动作
            recyclerView.setLoadMoreListener(this);
        }

        recyclerView.setAdapter(createAdapter());
        // createItemDecoration is called twice, once for the null check and once to add, so an
        // override that builds a new object each time yields two instances.
        if (createItemDecoration() != null) {
            recyclerView.addItemDecoration(createItemDecoration());
        }

        startRefresh();
    }

    /**
     * 创建分割线item　可重写　有默认值
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    /**
     * Decides paging from page size: a page of 10 or more items, with load-more on, sets hasMore;
     * for example 10 items gives true and 9 gives false, since a short page is taken as the last.
     * A null list throws on size().
     */
    public void setData(List<T> list) {

        if (list.size() >= 10 && isLoadMoreEnabled()) {
            recyclerView.setHasMore(true);
        } else {
            recyclerView.setHasMore(false);
        }
        recyclerView.addItems(list);
    }

    public void addItem(T item) {
        recyclerView.addItem(item);
    }

    public void removeItem(int position) {
        recyclerView.removeItem(position);
    }

    public void clearItems() {
        recyclerView.clearItems();
    }

    @Override
    public abstract void onItemClick(RecyclerView parent, View v, int position);

    @Override
    public abstract void onItemLongClick(RecyclerView parent, View v, int position);

    public abstract RecyclerView.Adapter createAdapter();

    public abstract boolean isLoadMoreEnabled();

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public abstract void onLoadMore();

    @Override
    public abstract void onRefresh();


    /**
     * Posts to the layout's queue, so the spinner changes on the UI thread after pending layout,
     * even when called from elsewhere.
     */
    public void setRefreshing(final boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * The spinner is shown only when refresh is enabled, but onRefresh is always called.
     */
    public void startRefresh() {
        if (isRefreshEnabled()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        onRefresh();
    }

    /**
     * Only sets the hasMore flag; the auto-load setting and listener chosen in initViews stay as
     * they were.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        recyclerView.setHasMore(loadMoreEnabled);
    }

}

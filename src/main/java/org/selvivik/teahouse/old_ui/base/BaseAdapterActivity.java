/*
 * Base screen for a list shown in a RecyclerView inside a SwipeRefreshLayout, driven by a
 * BaseQuickAdapter that each subclass supplies through createAdapter. initData wires the views and
 * the adapter; subclasses then opt into pull-to-refresh and paging by registering listeners, fetch
 * rows in them, and report back through setData on success or onLoadMoreError on failure. The page
 * counter is the shared state: a refresh resets it to 1, each load-more request raises it before
 * the subclass is called, and setData reads it to replace or append rows. The listener setters use
 * adapter and the refresh layout, so they must be called after initData.
 */
package org.selvivik.teahouse.old_ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.view.refresh.ListDividerDecoration;

import java.util.Collection;
import java.util.List;

import org.selvivik.teahouse.R;

public abstract class BaseAdapterActivity<T> extends BaseActivity {

    protected BaseQuickAdapter<T, ?> adapter;
    /**
     * One-based number of the page being requested; at 1 the next setData replaces the list.
     */
    protected int page = 1;

    protected RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Both flags change only in the listener setters below; they decide whether setData finishes
     * the load-more footer and the refresh spinner.
     */
    private boolean loadMoreEnabled = false;
    private boolean refreshEnabled = false;

    private View emptyView;

    protected abstract BaseQuickAdapter<T, ?> createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        // Stays off unless setOnRefreshListener has already run, since refreshEnabled starts
        // false.
        swipeRefreshLayout.setEnabled(refreshEnabled);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();

        int emptyViewResId = getEmptyViewLayoutId();
        // -1 means no empty view; otherwise the layout is inflated against the list's parent for
        // its layout params but left unattached, because the adapter hosts it.
        if (emptyViewResId != -1) {
            emptyView = getLayoutInflater().inflate(emptyViewResId, (ViewGroup) recyclerView.getParent(), false);
            adapter.setEmptyView(emptyView);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * One-unit divider by default; an override returning null adds no decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(this, 1);
    }

    private int getEmptyViewLayoutId() {
        return -1;
    }

    protected View getEmptyView() {
        return emptyView;
    }

    protected void setData(List<T> data) {
        // the first page replaces the list, later pages are appended
        if (page == 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData((Collection) data);
        }
        // Example with paging on: a page of 10 or more rows calls loadMoreComplete so the next
        // page can be requested, while 7 rows calls loadMoreEnd and paging stops; the cutoff is a
        // fixed 10.
        if (loadMoreEnabled) {
            if (data.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        if (refreshEnabled) {
            stopRefresh();
        }
    }

    public void refreshItem(int position) {
        adapter.remove(position);
    }

    protected void stopRefresh() {
        // Posted to the layout's queue so the spinner change happens on the UI thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    protected void onLoadMoreError() {
        // Undoes the page++ made by the load-more wrapper so a retry asks for the same page.
        // Example: page 3 fails, becomes 2 and the footer shows failure; page 2 fails, becomes 1,
        // and the next check also stops the spinner.
        if (page != 1 && loadMoreEnabled) {
            page--;
            adapter.loadMoreFail();
        }
        if (page == 1) {
            stopRefresh();
        }
    }

    protected void startRefresh() {
        // Shows the spinner and runs the same path as a user pull; does nothing before
        // setOnRefreshListener has been called.
        if (refreshEnabled) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    triggerRefresh();
                }
            });
        }
    }

    /**
     * Goes to the adapter's item-child click hook; setOnItemChildClickListener below sets the
     * whole-item hook.
     */
    protected void setOnItemClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        adapter.setOnItemChildClickListener(listener);
    }

    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemChildLongClickListener listener) {
        adapter.setOnItemChildLongClickListener(listener);
    }

    protected void setOnItemChildClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnItemChildLongClickListener(BaseQuickAdapter.OnItemLongClickListener listener) {
        adapter.setOnItemLongClickListener(listener);
    }

    protected void setOnLoadMoreListener(final BaseQuickAdapter.RequestLoadMoreListener listener) {
        loadMoreEnabled = true;
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page rises only when a listener exists, so a null listener leaves the count
                // unchanged.
                if (listener != null) {
                    page++;
                    listener.onLoadMoreRequested();
                }

            }
        }, recyclerView);
    }

    protected void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshEnabled = true;
        swipeRefreshLayout.setEnabled(true);
        // The layout's callback goes through triggerRefresh, so page is reset and load-more
        // re-applied before the subclass listener runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                triggerRefresh();
            }
        });
        refreshListener = listener;
    }

    private void triggerRefresh() {
        if (refreshListener != null) {
            adapter.setEnableLoadMore(loadMoreEnabled);
            page = 1;
            refreshListener.onRefresh();
        }
    }
}

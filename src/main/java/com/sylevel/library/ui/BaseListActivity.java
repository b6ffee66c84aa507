/*
 * Base activity for a pull-to-refresh ListView screen built on OldBaseActivity.
 * OldBaseActivity.setContentView calls initView, so setting the layout in onCreate wires the
 * refresh layout and the createAdapter adapter, shows the indicator and starts a first onRefresh.
 * Subclasses stop the indicator with setRefreshing.
 */
package com.sylevel.library.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sylevel.library.R;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

public abstract class BaseListActivity<T> extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreListener, RecyclerItemListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Triggers initView through OldBaseActivity.setContentView.
        setContentView(getLayoutId());
    }

    public int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(createAdapter());
        // Posted, so the indicator is set from the view's message queue after initView returns.
        // onRefresh below is called directly and therefore starts first.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    public abstract BaseAdapter createAdapter();
    public abstract boolean isLoadMoreEnabled();
    
    public void setRefreshing(final boolean isFresh) {
        // Posting queues the change on the view's thread, so this can be called from any thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isFresh);
            }
        });
    }


}

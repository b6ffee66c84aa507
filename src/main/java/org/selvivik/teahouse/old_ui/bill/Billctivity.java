/*
 * Shows a paged list of Bill rows loaded from ReportApi.getCreditHistory, with pull-to-refresh and
 * automatic load-more. initView wires the views and starts the first load at once; onRefresh
 * resets page to 1 and the load-more callback raises it, and both end in loadBills. Its callback
 * clears the adapter on page 1, appends the parsed rows, hides the spinner, and tells the list
 * whether to keep paging by comparing the row count with the server's total.
 */
package org.selvivik.teahouse.old_ui.bill;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.BillAdapter;
import org.selvivik.teahouse.entity.old.Bill;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;

public class Billctivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener {

    private SwipeRefreshLayout refreshLayout;
    private BillAdapter adapter;
    private LoadMoreRecyclerView<Bill> recyclerView;

    /**
     * Page requested by the next loadBills call, read again in its callback to choose between
     * clearing and appending.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_custom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The toolbar is set up once the options menu exists.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("挂账记录");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (LoadMoreRecyclerView<Bill>) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BillAdapter());
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setOnItemClickLitener(this);
        // Each load-more request raises page and starts the request from a new background thread.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        page++;
                        loadBills();
                    }
                }.start();
            }
        });
        // Posted so the spinner shows after the current layout pass; onRefresh below starts
        // loading page 1 without waiting for it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBills();
    }

    private void loadBills() {
        ReportApi.getCreditHistory(this, page, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        List<Bill> bills = JsonMapper.getObjectMapper().readValue(data.optJSONArray("rows").toString(), new TypeReference<List<Bill>>() {
                        });
                        // optInt gives 0 when total is absent.
                        int total = data.optInt("total");
                        if (page == 1) {
                            adapter.clear();
                        }
                        recyclerView.appendData(bills);

                        refreshLayout.setRefreshing(false);
                        // Example with total 25 and pages of 10: after page 2 there are 20 rows,
                        // so true keeps paging; after page 3 there are 25, so false ends it.
                        if (adapter.getItemCount() == total) {
                            recyclerView.notifyMoreFinish(false);
                        } else {
                            recyclerView.notifyMoreFinish(true);
                        }
                    } catch (IOException e) {
                        // A parse failure hides the spinner and keeps load-more available so the
                        // user can try again.
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        recyclerView.notifyMoreFinish(true);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Undoes a failed load-more's page++ so the next try asks for the same page; page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                recyclerView.notifyMoreFinish(true);
            }
        });
    }
}

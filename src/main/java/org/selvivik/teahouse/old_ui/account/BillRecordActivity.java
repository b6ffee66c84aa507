/*
 * Paged bill list with pull-to-refresh and automatic load-more. A refresh sets page to 1 and
 * requests it, and load-more increments page and requests the next one. Each response's rows are
 * appended, after clearing the adapter when page is 1. The list keeps offering more until its item
 * count equals the server's total, and a failed load steps page back so the same page is requested
 * again.
 */
package org.selvivik.teahouse.old_ui.account;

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
import org.selvivik.teahouse.adapter.BillRecordAdapter;
import org.selvivik.teahouse.entity.old.BillRecord;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;

public class BillRecordActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener {

    /**
     * A 1-based page number shared by refresh, load-more and the response callbacks; the callbacks
     * read it when the response arrives, not when the request was made.
     */
    private int page = 1;
    private BillRecordAdapter adapter;
    private LoadMoreRecyclerView<BillRecord> recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_custom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("账单");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshBar);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillRecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setOnItemClickLitener(this);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment and the request call run on a newly started thread rather than the
                // UI thread.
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
        // Posted to the view's message queue so the spinner is switched on after the current
        // layout work, not during initView.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Called directly, so the first page is requested as soon as the view is set up, without
        // waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View itemView, int position) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBills();
    }

    private void loadBills() {
        ShopApi.getChargeList(this, page, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject j = data.optJSONObject("data");
                if (j != null) {
                    try {
                        // The "rows" array is mapped to BillRecord objects in one pass; a mapping
                        // IOException is printed and leaves the list and the spinner as they were.
                        List<BillRecord> data2 = JsonMapper.getObjectMapper().readValue(j.optJSONArray("rows").toString(),
                                new TypeReference<List<BillRecord>>() {
                                });
                        int total = j.optInt("total");

                        // Clearing only on page 1 makes a refresh replace the list, while later
                        // pages add to it.
                        if (page == 1) adapter.clear();
                        recyclerView.addData(data2);
                        refreshLayout.setRefreshing(false);
                        // For example, with total 25 and loads of 10, 10 and 5 rows, the count
                        // reaches 25 on the third load and load-more stops.
                        if (adapter.getItemCount() == total) recyclerView.setHasMore(false);
                        else recyclerView.setHasMore(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is left as it is.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                // Load-more stays enabled after an error so a later scroll can retry.
                recyclerView.setHasMore(true);
            }
        });
    }
}

/*
 * Shows a paged list of providers fetched with TeahouseApi.getShopMemos. Pull-to-refresh resets
 * pageNo to 1, and load-more increments it. Both then call ensureToast, whose callback reads the
 * same pageNo to decide between replacing and appending rows. After each page, the callback
 * enables or disables further loading by comparing the adapter's item count with the server's
 * "total".
 */
package org.selvivik.teahouse.old_ui.other;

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
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ProviderAdapter2;
import org.selvivik.teahouse.entity.old.Provider;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;

/**
 * 供应商
 */
public class ProviderActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener {
    private LoadMoreRecyclerView<Provider> providerList;
    private ProviderAdapter2 providerAdapter;

    private SwipeRefreshLayout refreshLayout;
    /**
     * A one-based page number shared between the request and its callback. It is read when the
     * response arrives, not captured when the request is made.
     */
    private int pageNo = 1;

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
        setToolbarTitle("供应商");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.anyrefresh);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);

        providerList = (LoadMoreRecyclerView) findViewById(R.id.any_recycle);
        providerList.setHasFixedSize(true);
        providerList.setLayoutManager(new LinearLayoutManager(this));
        providerAdapter = new ProviderAdapter2();
        providerList.setAdapter(providerAdapter);
        // Automatic loading is turned off, so the next page is requested only through the
        // load-more listener below.
        providerList.setAutoLoadMoreEnable(false);
        providerList.setItemAnimator(new DefaultItemAnimator());
        providerList.addItemDecoration(new ListDividerDecoration(this, 1));
        providerList.setOnItemClickLitener(this);

        providerList.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more raises pageNo and then requests that page from a new thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        pageNo++;
                        ensureToast();
                    }
                }.start();
            }
        });


        // setRefreshing is posted so the spinner is turned on after the layout is ready. onRefresh
        // then starts loading page 1 right away.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        ensureToast();
    }

    private void ensureToast() {
        TeahouseApi.getShopMemos(ProviderActivity.this, false, pageNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject resultObject) {
                JSONObject dataObject = resultObject.optJSONObject("data");
                if (dataObject != null) {
                    try {
                        // Rows are parsed from the "rows" array. optInt gives 0 when "total" is
                        // missing.
                        List<Provider> providers = JsonMapper.getObjectMapper().readValue(dataObject.optJSONArray("rows").toString(), new TypeReference<List<Provider>>() {
                        });
                        int total = dataObject.optInt("total");

                        // Page 1 replaces the list, while later pages are appended to what is
                        // already shown.
                        if (pageNo == 1)
                            providerAdapter.clearData();

                        providerList.addData(providers);
                        refreshLayout.setRefreshing(false);

                        // Loading stops once every row is present. For example, with a total of
                        // 25, pages of 20 and then 5 bring the count to 25, and setHasMore(false)
                        // ends loading. Any other count leaves load-more enabled.
                        if (providerAdapter.getItemCount() == total)
                            providerList.setHasMore(false);
                        else
                            providerList.setHasMore(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On error the spinner stops, a load-more pageNo is stepped back and load-more
                // stays enabled so the user can retry.
                if (pageNo > 1) {
                    pageNo--;
                }
                refreshLayout.setRefreshing(false);
                providerList.setHasMore(true);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }
}

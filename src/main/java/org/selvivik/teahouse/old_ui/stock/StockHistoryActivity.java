/*
 * Lists stock change records page by page, for one goods when started with a goodsId, or for all
 * goods otherwise. A ReportSearchVo holds the filter, and every request reads its goods, category,
 * type and time range from it. The filter screen returns a replacement filter. Refresh resets to
 * page 1 and clears the rows on success, while load-more moves to the next page and appends to
 * them. A page of fewer than 10 rows turns load-more off, and a failed load-more moves the page
 * number back.
 */
package org.selvivik.teahouse.old_ui.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.StockAdapter;
import org.selvivik.teahouse.entity.old.Stock;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class StockHistoryActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView<Stock> historyList;

    /**
     * Page asked for by the next request. It starts at 1 and is reset by onRefresh.
     */
    private int pageNo = 1;
    private StockAdapter historyAdapter;
    /**
     * -1 means no goods was given, which also selects the filter screen's type 0.
     */
    private int goodsId = -1;

    /**
     * Seeded in onCreate with the goods from the intent, type 0 and category -1 labelled as all.
     * The filter screen's result replaces it as a whole.
     */
    private ReportSearchVo searchVo = new ReportSearchVo();
    private String goodsName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goodsId = getIntent().getIntExtra("goodsId", -1);
        goodsName = getIntent().getStringExtra("name");
        searchVo.setGoodsId(goodsId);
        searchVo.setGoodsName(goodsName);
        searchVo.setTypeId(0);
        searchVo.setCatId(-1);
        searchVo.setCatName("全部");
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
        // Without a goods name the title is generic; otherwise it names the goods.
        if (StringUtils.isEmpty(goodsName)) {
            setToolbarTitle("库存记录");
        } else {
            setToolbarTitle(goodsName + "的库存记录");
        }
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Sends type 1 when a goods was given and 0 otherwise, along with the current filter. The
        // 9001 code is matched in onActivityResult.
        startActivityForResult(new Intent(StockHistoryActivity.this, StockTimeSearchActivity.class).putExtra("type", goodsId == -1 ? 0 : 1).putExtra("data", searchVo), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9001) {
                // The returned filter replaces the old one entirely, so its goods id and dates
                // decide the next request.
                searchVo = (ReportSearchVo) data.getSerializableExtra("data");
                // The indicator change is posted to the view's message queue, while page 1 is
                // requested right away.
                refreshLayout.post(() -> showRefreshIndicator());
                onRefresh();
            }
        }
    }

    private void showRefreshIndicator() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.recyclerRefresh);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);
        historyList = (LoadMoreRecyclerView<Stock>) findViewById(R.id.recyclerListView);
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter = new StockAdapter());
        historyList.setAutoLoadMoreEnable(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        historyList.setOnItemClickLitener(this);
        historyList.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so ensureToast asks for the
                // following page. The request is started from a new thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        pageNo++;
                        ensureToast();
                    }
                }.start();
            }
        });

        // The first load also goes through onRefresh, so it starts at page 1.
        refreshLayout.post(() -> showRefreshIndicatorOnStart());
        onRefresh();
    }

    private void showRefreshIndicatorOnStart() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    /**
     * Swipe-to-refresh entry point, also used for the first load and after filtering.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        ensureToast();
    }

    /**
     * Fetches page pageNo with the current filter. The callbacks read pageNo when they run, and
     * they decide whether to clear rows or roll the page back by the value at that time.
     */
    private void ensureToast() {
        TeahouseApi.getGoodsStockHistory(this, searchVo.getGoodsId(), searchVo.getCatId(), searchVo.getTypeId(),
                searchVo.getBeginTime(), searchVo.getEndTime(),
                pageNo, new ApiClient.ApiCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Rolls back a failed load-more so the same page is asked for next.
                        // Failing on page 3 leaves pageNo at 2, and the next load-more requests 3
                        // again. Page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLayout.setRefreshing(false);
                        // Load-more is turned back on so the user can try again.
                        historyList.setLoadMoreEnable(true);

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        JSONObject object = response.optJSONObject("data");
                        if (object != null) {
                            try {
                                List<Stock> historys = JsonMapper.getObjectMapper().readValue(object.optJSONArray("rows").toString(), new TypeReference<List<Stock>>() {
                                });
                                // Page 1 replaces the rows; later pages append to them.
                                if (pageNo == 1) {
                                    historyAdapter.clear();
                                }
                                historyList.addData(historys);
                                refreshLayout.setRefreshing(false);
                                // 10 is taken as the page size. A page with 10 rows keeps
                                // load-more on, while 7 rows mark the last page and turn it off.
                                if(historys.size()<10){
                                    historyList.setLoadMoreEnable(false);

                                }else{
                                    historyList.setLoadMoreEnable(true);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

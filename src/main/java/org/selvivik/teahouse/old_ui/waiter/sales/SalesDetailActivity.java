/*
 * Shows one staff member's sales total, royalty and itemised sales for a chosen period, with a
 * filter menu that picks the period. initView creates an empty ReportSearchVo and finds the three
 * header TextViews before the base setup runs. A refresh calls the detail API with beginTime and
 * endTime; both stay null until the filter screen returns. The response fills the header from
 * "data" and the list from its "rows" array. The filter button sends the current ReportSearchVo to
 * ReportTimeActivity, and a RESULT_OK reply replaces it and triggers a refresh.
 */
package org.selvivik.teahouse.old_ui.waiter.sales;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SalesDetailAdapter;
import org.selvivik.teahouse.entity.old.SaleDetail;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.old_ui.report.ReportTimeActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class SalesDetailActivity extends BaseRecyclerActivity<SaleDetail> {

    /**
     * Found in initView and written from the detail API callback.
     */
    private TextView timeView, amountView, royaltyView;
    /**
     * Sent to ReportTimeActivity and replaced by its result, so the filter screen opens with the
     * last chosen range.
     */
    private ReportSearchVo searchVo;
    /**
     * Null until the filter returns a result, and passed to the API unchanged.
     */
    private String beginTime;
    private String endTime;

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new SalesDetailAdapter();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        // No paging, so each refresh loads all rows.
        return false;
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {

    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View view, int i) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle("历史绩效");
        setNavigationIcon(R.drawable.return_back);
        // The menu item titled here fires onMenuOneClick.
        setMenuOneTitle("筛选");
    }

    @Override
    public void initView() {
        searchVo = new ReportSearchVo();
        timeView = (TextView) findViewById(R.id.time);
        amountView = (TextView) findViewById(R.id.amount);
        royaltyView = (TextView) findViewById(R.id.royalty);
        // Fields are set before super.initView() runs the base setup.
        super.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_detail;
    }


    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        Intent intent = new Intent(this, ReportTimeActivity.class);
        intent.putExtra("data", searchVo);
        // onActivityResult checks only resultCode and not this request code.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK reply must carry a ReportSearchVo under "data".
            this.searchVo = (ReportSearchVo) data.getSerializableExtra("data");
            beginTime = searchVo.getBeginTime();
            endTime = searchVo.getEndTime();
            // Asks the base class to refresh with the newly chosen range.
            refreshData();
        }
    }

    private void loadDetail() {
        // On a first refresh both times are still null.
        TableApi.getAchievementDetail(this, AppPrefs.getUserStaff(this),beginTime,endTime, new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                setRefreshing(false);
                Toast.makeText(SalesDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject callback) {
                JSONObject data = callback.optJSONObject("data");
                if (data != null) {
                    try {
                        // These locals shadow the fields, so the header shows the range the server
                        // sends back, not the one requested; optString gives "" for a missing key.
                        String beginTime = data.optString("beginTime");
                        String endTime = data.optString("endTime");
                        String royalty = data.optString("royalty");
                        String amount = data.optString("salesAmount");
                        // For example, begin "A" and end "B" produce "A至B".
                        timeView.setText(MessageFormat.format("{0}至{1}", beginTime, endTime));
                        amountView.setText(amount);
                        royaltyView.setText(royalty);
                        // The header is already written before mapping, so a mapping error leaves
                        // new totals above the old rows.
                        List<SaleDetail> aliDatas = JsonMapper.getObjectMapper().readValue(data.optJSONArray("rows").toString(), new TypeReference<List<SaleDetail>>() {
                        });
                        stopLoadMore();
                        setData(aliDatas);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

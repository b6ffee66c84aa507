/*
 * Lists the income flow records of one kind, page by page, for the duty id and range in a
 * ReportSearchVo. The kind comes from the "type" intent extra. It picks the toolbar title from
 * typeNames, configures the adapter, and is sent with every request. onCreate reads both extras
 * before the base class setup runs. onRefresh and onLoadMore adjust the page and call loadFlows,
 * whose callback maps the JSON array and hands it to the list.
 */
package org.selvivik.teahouse.old_ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.decoration.AdapterItemDecoration;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ReportFlowAdapter;
import org.selvivik.teahouse.entity.old.ReportFlow;
import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.ReportSearchVo;

//收入流水
public class ReportFlowActivity extends BaseRecyclerActivity<ReportFlow> {
    private int type;
    private int page = 1;
    private ReportFlowAdapter adapter;
    private ReportSearchVo searchVo;
    /**
     * Indexed directly by the type extra. The array holds 23 names, so type must lie between 0 and
     * 22; the default of -1 makes initToolbar throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] typeNames = {"支出", "会员现金充值收入", "会员储值卡结算", "会员现金结算", "散客现金结算", "赊账", "还款", "免单",
            "网银消费", "支付宝消费", "微信消费", "团购消费", "网银充值", "支付宝充值", "微信充值", "网银还款", "支付宝还款", "微信还款", "还款后免单", "团购还款", "团购充值", "积分抵扣", "代金卷结算"};

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because createAdapter and initToolbar use
        // type.
        type = getIntent().getIntExtra("type", -1);
        searchVo = (ReportSearchVo) getIntent().getSerializableExtra("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter = new ReportFlowAdapter(type);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Uses the adapter field, which only createAdapter assigns.
        return new AdapterItemDecoration(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadFlows();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadFlows();
    }

    private void loadFlows() {
        // Pagination follows ReportDetailActivity: page 1 on refresh, an increment on load-more,
        // and a rollback on error.
        ReportApi.getAppReportFlow(this, type, searchVo.getDutyId(), searchVo.getBeginTime(), searchVo.getEndTime(), page, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Here "data" is a JSON array. A missing array or a mapping error leaves the list
                // and the refresh indicator untouched.
                JSONArray dataJson = response.optJSONArray("data");
                if (dataJson != null) {
                    try {
                        List<ReportFlow> reportList = JsonMapper.getObjectMapper()
                                .readValue(dataJson.toString(), new TypeReference<List<ReportFlow>>() {
                                });
                        stopLoadMore();
                        setData(reportList);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                if (page > 1) {
                    page--;
                }
                setRefreshing(false);
                recyclerView.setLoadFailed(true);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle(typeNames[type]);
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK from an activity started here triggers refreshData, whatever the
            // request code.
            refreshData();
        }
    }
}

/*
 * Shows one user's sales detail for the period and duty chosen earlier: a time-range label, the
 * sales amount, the royalty and a list of sale rows. initView reads the user id and the
 * ReportSearchVo from the launching intent and fills the time label, then hands over to the base
 * class. Each refresh calls ReportApi.getAchievementUserByDuty and puts the response into the text
 * views and the adapter. Load-more is off, and item clicks and long clicks do nothing.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SalesDetailAdapter;
import org.selvivik.teahouse.entity.old.SaleDetail;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class StatisticalUserDetailActivity extends BaseRecyclerActivity<SaleDetail> {

    private ReportSearchVo searchVo;
    private TextView timeText, amountText, royaltyText;
    /**
     * -1 when the intent carries no userId extra.
     */
    private int userId;

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new SalesDetailAdapter();
    }

    @Override
    public void onRefresh() {
        requestSalesDetail();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // The whole list arrives in one request, and onRefresh is the only method that loads it.
        return false;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("统计分析");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View itemView, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_detail;
    }

    @Override
    public void initView() {
        timeText = (TextView) findViewById(R.id.time);
        amountText = (TextView) findViewById(R.id.amount);
        royaltyText = (TextView) findViewById(R.id.royalty);

        // StatisticalUserFragment supplies both extras: "data" is its current ReportSearchVo and
        // "userId" is the user of the tapped row.
        userId = getIntent().getIntExtra("userId", -1);
        searchVo = (ReportSearchVo) getIntent().getSerializableExtra("data");

        // Needs searchVo, so it follows the intent reads. super.initView runs last so the fields
        // above are set before the base class's own setup.
        showTimeRange();

        super.initView();
    }

    private void requestSalesDetail() {
        ReportApi.getAchievementUserByDuty(this, userId, searchVo.getDutyId(), searchVo.getBeginTime(), searchVo.getEndTime(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        // optString does not throw on a missing key, so an absent figure gives an
                        // empty label instead of an exception.
                        String ryalty = data.optString("royalty");
                        String amount = data.optString("salesAmount");

                        amountText.setText(amount);
                        royaltyText.setText(ryalty);

                        JSONArray rows = data.optJSONArray("rows");
                        // Serialises the rows array back to text and parses it with Jackson. The
                        // TypeReference keeps SaleDetail as the element type of the list.
                        List<SaleDetail> saleDetails = JsonMapper.getObjectMapper().readValue(rows.toString(),
                                new TypeReference<List<SaleDetail>>() {
                                });

                        stopLoadMore();
                        setData(saleDetails);
                        // Refresh state is reset here and on errors. A missing "data" object
                        // leaves it as it is.
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                setRefreshing(false);
            }
        });
    }

    private void showTimeRange() {
        String beginTime = searchVo.getBeginTime(), endTime = searchVo.getEndTime();
        // Any duty id other than -1 shows the range as begin 至 end, and uses 今 when endTime is
        // empty. Only with -1 does the time type choose a prefix of the timestamps.
        if (searchVo.getDutyId() != -1) {
            timeText.setText(MessageFormat.format("{0}至{1}", beginTime, StringUtils.isEmpty(endTime) ? "今" : endTime));
        } else {
            // time type: 0 day, 1 week, 2 month, 3 year, 4 custom range
            switch (searchVo.getTimeType()) {
                case 0:
                    // Keeps characters 0 to 9 of beginTime. Cases 2 and 3 keep 0 to 6 and 0 to 3,
                    // so each case needs a string at least that long.
                    timeText.setText(beginTime.substring(0, 10));
                    break;
                case 1:
                    // Week and custom range (case 4) use the same ten-character begin and end
                    // prefixes. A timeType outside 0 to 4 leaves the label unchanged.
                    timeText.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
                case 2:
                    timeText.setText(beginTime.substring(0, 7));
                    break;
                case 3:
                    timeText.setText(beginTime.substring(0, 4));
                    break;
                case 4:
                    timeText.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
            }
        }
    }
}

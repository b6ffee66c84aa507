/*
 * Lists per-user sales for a date range. The user can step the range back or forward, choose a new
 * one on a filter screen, or open detail screens. The range starts at the "begin" extra, ends
 * today and steps by month. loadData fetches the rows and a sales total for beginDate to endDate
 * and passes them to the recycler base class. onClick shifts the range by pageOffset according to
 * searchType, and onActivityResult takes the range and type from StatisticalSearchActivity and
 * resets the offset.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.StatisticalIndexAdapter;
import org.selvivik.teahouse.event.StatisticalIndex;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;

public class StatisticalIndexActivity extends BaseRecyclerActivity<StatisticalIndex>
        implements View.OnClickListener{

    /**
     * Number of steps away from the current period; 0 is the present period and disables the next
     * button. In custom mode it is set to +1 or -1 on each click instead of accumulating.
     */
    private int pageOffset = 0;
    private TextView topLabel, amountView;
    private String beginDate;
    private String endDate;
    /**
     * Stepping unit, as used in onClick: 0 day, 1 week, 2 month, 3 quarter, 4 year, 5 custom.
     */
    private int searchType = 0;
    private DateHelper dateHelper;
    private StatisticalIndexAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistical_index;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new StatisticalIndexAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // 统计详情
        startActivity(new Intent(this, StatisticalActivity.class)
                .putExtra("start", beginDate)
                .putExtra("end", endDate)
                .putExtra("id", ((StatisticalIndex) adapter.getItem(position)).getUserId())
        );
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("统计分析");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Request code 1; onActivityResult handles the result and checks only resultCode.
        Intent i = new Intent(this, StatisticalSearchActivity.class);
        i.putExtra("start", beginDate);
        i.putExtra("end", endDate);
        i.putExtra("type", searchType);
        startActivityForResult(i, 1);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initView() {
        dateHelper = new DateHelper("yyyy-MM-dd");
        topLabel = (TextView) findViewById(R.id.topLabel);
        amountView = (TextView) findViewById(R.id.amount);

        findViewById(R.id.timeLastBtn).setOnClickListener(this);
        findViewById(R.id.timeNextBtn).setOnClickListener(this);
        findViewById(R.id.amountBtn).setOnClickListener(this);

        // Starts in month mode, stepping by whole months from the current one.
        searchType = 2;
        // This date-time pattern applies to getToday and all later stepping, so onClick takes
        // substrings for labels: the first 7 characters give year and month, the first 10 the
        // date.
        dateHelper.setPattern("yyyy-MM-dd HH:mm:ss");
        beginDate = getIntent().getStringExtra("begin");
        endDate = dateHelper.getToday();

        topLabel.setText(beginDate + "至" + endDate);

        super.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            pageOffset = 0;
            beginDate = data.getStringExtra("start");
            endDate = data.getStringExtra("end");
            searchType = data.getIntExtra("type", 0);

            topLabel.setText(beginDate + "至" + endDate);
            // Only a custom range can step forward right away. Other types go back to the present
            // period, where next is disabled.
            findViewById(R.id.timeNextBtn).setEnabled(searchType == 5);

            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next case falls through into the shared stepping code; the id check below
            // applies the decrement only to the previous button.
            case R.id.timeNextBtn:
                pageOffset++;
                // Custom mode moves exactly one range length from the current dates, so the offset
                // is forced to +1 or -1.
                if (searchType == 5) pageOffset = 1;
            case R.id.timeLastBtn:
                if (v.getId() == R.id.timeLastBtn) {
                    pageOffset--;
                    if (searchType == 5) pageOffset = -1;
                }
                switch (searchType) {
                    case 0:
                        beginDate = dateHelper.getDateAfterDays(pageOffset);
                        endDate = beginDate;
                        break;
                    case 1: // 周
                        beginDate = dateHelper.getWeekStartByWeekOffset(pageOffset);
                        endDate = dateHelper.getWeekEndByWeekOffset(pageOffset);
                        break;
                    case 2: // 月
                        beginDate = dateHelper.getFirstDayOfMonthOffset(pageOffset);
                        endDate = dateHelper.getLastDayOfMonthOffset(pageOffset);
                        break;
                    case 3: // 季
                        beginDate = dateHelper.getQuarterStartByOffset(pageOffset);
                        endDate = dateHelper.getQuarterEndByOffset(pageOffset);
                        break;
                    case 4: // 年
                        beginDate = dateHelper.getYearStartByOffset(pageOffset);
                        endDate = dateHelper.getYearEndByOffset(pageOffset);
                        break;
                    case 5: // 自定义
                        // Range length in days, at least 1. A 7-day gap moves both ends by 7 days;
                        // a begin equal to the end moves them by 1.
                        int offset = Math.max(1, (int) Math.abs(dateHelper.daysBetweenChecked(beginDate, endDate)));
                        beginDate = dateHelper.addDays(beginDate, pageOffset * offset);
                        endDate = dateHelper.addDays(endDate, offset * pageOffset);
                }

                // Next stays disabled at the present period. In custom mode pageOffset is ±1 after
                // any step, so it is always enabled.
                findViewById(R.id.timeNextBtn).setEnabled(pageOffset != 0);

                // Day mode shows one date, month mode the year-month prefix, and the other modes a
                // from–to pair of dates.
                if (searchType == 0) {
                    topLabel.setText(beginDate);
                } else if (searchType == 2) {
                    topLabel.setText(beginDate.substring(0, 7));
                } else {
                    topLabel.setText(beginDate.substring(0, 10) + "至"
                            + endDate.substring(0, 10));
                }

                refreshData();
                break;
            case R.id.amountBtn:
                // Opens the overall statistics for the current range with no user id, unlike a row
                // click.
                startActivity(new Intent(this, StatisticalActivity.class)
                        .putExtra("start", beginDate)
                        .putExtra("end", endDate)
                );
        }
    }

    private void loadData() {
        // On success, the list and the total label are replaced and the refresh indicator stops.
        ReportApi.getAnalysisUser(this, beginDate, endDate, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    try {
                        // rows is turned back into text and parsed with Jackson into
                        // StatisticalIndex objects. A parse failure only stops the indicator and
                        // leaves the old list in place.
                        JSONArray array = dataObject.optJSONArray("rows");
                        List<StatisticalIndex> list = JsonMapper.getObjectMapper()
                                .readValue(array.toString(), new TypeReference<List<StatisticalIndex>>() {
                                });

                        String amount = dataObject.optString("salesAmount");
                        amountView.setText("¥" + amount);

                        stopLoadMore();
                        setData(list);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Apart from stopping the indicator, failures produce no message.
                setRefreshing(false);
            }
        });
    }
}

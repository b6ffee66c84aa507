/*
 * Shows a paged income report for one date range, with several income totals above the list. The
 * range and time type come from a ReportSearchVo passed in the intent under "data". onRefresh and
 * onLoadMore set the page and call loadReport, whose callback fills the list and the totals. The
 * previous and next buttons move beginTime and endTime by the current period, and then the label
 * and list are reloaded. The filter menu replaces the whole searchVo with the one
 * ReportTimeActivity returns. Tapping a row or the report button opens ReportActivity on a range
 * derived from what is shown.
 */
package org.selvivik.teahouse.old_ui.report;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ReportDetailAdapter;
import org.selvivik.teahouse.entity.old.ReportDetail;
import org.selvivik.teahouse.event.ReportList;
import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class ReportDetailActivity extends BaseRecyclerActivity<ReportDetail> implements View.OnClickListener {
    private TextView reportLabel, reportAmount;
    private TextView bataiAmount, onlineAmount, channelText;
    private View channelLayout;
    /**
     * One-based page sent to the server; refresh resets it to 1, load-more increments it, and a
     * failed load rolls the increment back.
     */
    private int page = 1;
    /**
     * For time types 0 to 3 this is a running count of periods stepped by the arrow buttons, and
     * it is reset to 0 when a new filter arrives. For type 4 it is overwritten with -1 or +1 on
     * each click and acts only as a direction.
     */
    private int offset; //位移量
    private DateHelper dateHelper;
    private DateFormat dateFormat;
    private ReportDetailAdapter adapter;
    private ReportSearchVo searchVo;
    /**
     * The range actually queried and labelled. The arrow buttons change it without writing it back
     * into searchVo.
     */
    private String beginTime, endTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_detail;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void initView() {
        dateHelper = DateHelper.getInstance("yyyy-MM-dd");

        // The intent must carry a ReportSearchVo under "data", because it is dereferenced a few
        // lines below with no null check.
        searchVo = (ReportSearchVo) getIntent().getSerializableExtra("data");

        reportLabel = (TextView) findViewById(R.id.reportLabel);
        reportAmount = (TextView) findViewById(R.id.reportAmount);

        bataiAmount = (TextView) findViewById(R.id.bataiAmount);
        onlineAmount = (TextView) findViewById(R.id.onlineAmount);
        channelLayout = findViewById(R.id.llChannel);
        channelText = (TextView) findViewById(R.id.tvChannel);

        findViewById(R.id.reportLastBtn).setOnClickListener(this);
        findViewById(R.id.reportNextBtn).setOnClickListener(this);
        findViewById(R.id.reportBtn).setOnClickListener(this);

        beginTime = searchVo.getBeginTime();
        endTime = searchVo.getEndTime();

        // searchVo is read before the base setup because createAdapter builds the adapter from
        // searchVo's time type.
        super.initView();

        updateDateLabel();
    }

    /**
     * Cuts prefixes of the begin and end strings, assuming they start with yyyy-MM-dd: 10
     * characters for a day, 7 (yyyy-MM) for a month, 4 (yyyy) for a year. Types 1 and 4 show
     * "begin 至 end". A shorter string makes substring throw, and any other type leaves the label
     * unchanged.
     */
    private void updateDateLabel() {
        switch (searchVo.getTimeType()) {
            case 0:
                reportLabel.setText(beginTime.substring(0, 10));
                break;
            case 1:
                reportLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                break;
            case 2:
                reportLabel.setText(beginTime.substring(0, 7));
                break;
            case 3:
                reportLabel.setText(beginTime.substring(0, 4));
                break;
            case 4:
                reportLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                break;
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field so rows can be looked up on click and the type can be
        // switched after filtering.
        return adapter = new ReportDetailAdapter(searchVo.getTimeType());
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadReport();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadReport();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {
        Intent intent = new Intent(this, ReportActivity.class);
        ReportDetail reportDetail = (ReportDetail) adapter.getItem(position);
        // Drills down one level. A type 0 row reopens type 0 with the row's own duty id and range.
        // Rows of types 1, 2 and 4 open a single day at their statistic time with duty id -1. A
        // type 3 row opens the whole month that holds its statistic date.
        switch (searchVo.getTimeType()) {
            case 0:
                intent.putExtra("data", new ReportSearchVo(0, reportDetail.getDutyId(), reportDetail.getBeginTime(), reportDetail.getEndTime()));
                break;
            //按周统计跳到统计日
            case 1:
                intent.putExtra("data", new ReportSearchVo(0, -1, reportDetail.getStatisticTime(), reportDetail.getStatisticTime()));
                break;
            //按月统计跳到统计日
            case 2:
                intent.putExtra("data", new ReportSearchVo(0, -1, reportDetail.getStatisticTime(), reportDetail.getStatisticTime()));
                break;
            //按年统计跳到统计月
            case 3:
                // The formatter is created on the first yearly click and reused for later clicks.
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                }
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(dateFormat.parse(reportDetail.getStatisticTime()));
                    // Expands the statistic date to its month. Setting the day to 1, adding one
                    // month and stepping back one day gives the month's last day, so day 15 of a
                    // 30-day month yields day 1 to day 30, and a short month ends correctly too.
                    calendar.set(Calendar.DATE, 1);
                    String beginTime = dateFormat.format(calendar.getTime());
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.DATE, -1);
                    String endTime = dateFormat.format(calendar.getTime());
                    intent.putExtra("data", new ReportSearchVo(2, -1, beginTime, endTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                intent.putExtra("data", new ReportSearchVo(0, -1, reportDetail.getStatisticTime(), reportDetail.getStatisticTime()));
                break;
        }

        startActivity(intent);
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle("收入");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Request code 9001 is matched in onActivityResult. The filter screen receives the current
        // searchVo to edit.
        startActivityForResult(new Intent(this, ReportTimeActivity.class).putExtra("data", searchVo), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the range, the type and the list unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 9001:
                searchVo = (ReportSearchVo) data.getSerializableExtra("data");
                beginTime = searchVo.getBeginTime();
                endTime = searchVo.getEndTime();
                // Resetting the offset makes later arrow steps count from the new filter's period.
                offset = 0;
                // The adapter learns the new type before the reload so new rows are drawn for it.
                adapter.setReportType(searchVo.getTimeType());
                refreshData();
                updateDateLabel();
                break;
        }
    }

    private void loadReport() {
        // Sends the current range, type and page. The callback updates the list and the totals
        // together.
        ReportApi.getAppReport(this, beginTime, endTime, searchVo.getTimeType(), page, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject dataJson = response.optJSONObject("data");
                // A response without a "data" object, or one that fails to map, leaves the list,
                // the totals and the refresh indicator as they were.
                if (dataJson != null) {
                    try {
                        ReportList reportList = JsonMapper.getObjectMapper().readValue(dataJson.toString(), ReportList.class);
                        if (reportList != null) {
                            if (page == 1) {
                                stopLoadMore();
                            }
                            setData(reportList.getRows());
                            setRefreshing(false);

                            // The totals come with every page and are overwritten each time, not
                            // summed.
                            bataiAmount.setText(MessageFormat.format("{0}", reportList.getBataiIncome()));
                            reportAmount.setText(MessageFormat.format("{0}", reportList.getTotalIncome()));
                            onlineAmount.setText(MessageFormat.format("{0}", reportList.getOnlineIncome()));
                            // The channel row is shown only when the stored settlement channel is
                            // 1, and this activity never hides it again.
                            if (AppPrefs.getSettlementChannel(getBaseContext()) == 1) {
                                channelLayout.setVisibility(View.VISIBLE);
                                channelText.setText(MessageFormat.format("{0}", reportList.getChannelIncome()));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Undoes onLoadMore's increment so a retry asks for the same page; page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                setRefreshing(false);
                recyclerView.setLoadFailed(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // There is no break after the previous-button case, so it falls into the next-button case
        // and both share the range recompute below. The id check in the next case keeps a previous
        // click from also stepping forward.
        switch (v.getId()) {
            case R.id.reportLastBtn:
                offset--;
                if (searchVo.getTimeType() == 4) {
                    offset = -1;
                }
            case R.id.reportNextBtn:
                if (v.getId() == R.id.reportNextBtn) {
                    offset++;
                    if (searchVo.getTimeType() == 4) {
                        offset = 1;
                    }
                }
                switch (searchVo.getTimeType()) {
                    case 0:
                        // For types 0 to 3, DateHelper turns the cumulative offset into the bounds
                        // of one day, week, month or year.
                        beginTime = dateHelper.getDateAfterDays(offset);
                        endTime = beginTime;
                        break;
                    case 1:
                        beginTime = dateHelper.getWeekStartByWeekOffset(offset);
                        endTime = dateHelper.getWeekEndByWeekOffset(offset);
                        break;
                    case 2:
                        beginTime = dateHelper.getFirstDayOfMonthOffset(offset);
                        endTime = dateHelper.getLastDayOfMonthOffset(offset);
                        break;
                    case 3:
                        beginTime = dateHelper.getYearStartByOffset(offset);
                        endTime = dateHelper.getYearEndByOffset(offset);
                        break;
                    case 4:
                        // A custom range is moved by its own length in the chosen direction. If
                        // daysBetweenChecked returns 6, both ends shift by 6 days. A single-day
                        // range, whose difference is 0, is clamped to move by 1.
                        int days = Math.max(1, (int) Math.abs(dateHelper.daysBetweenChecked(beginTime, endTime)));
                        beginTime = dateHelper.addDays(beginTime, offset * days);
                        endTime = dateHelper.addDays(endTime, days * offset);
                        break;
                }
                updateDateLabel();
                refreshData();
                break;
            case R.id.reportBtn:
                Intent intent = new Intent(this, ReportActivity.class);
                // Opens the detailed report for exactly the range now shown, with duty id -1.
                intent.putExtra("data", new ReportSearchVo(searchVo.getTimeType(), -1, beginTime, endTime));
                startActivity(intent);
                break;
        }
    }
}

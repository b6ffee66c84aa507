/*
 * Shows a per-day sales report for one item, service or set meal, using search settings passed in
 * the launching Intent. initViews reads those settings, and initData then sets up two tabs (counts
 * and money), the list adapter and pull-to-refresh, and starts the first load. Each load calls
 * ReportApi. The callback sums the returned day rows, caches the summary in a StatisticalVo,
 * refills the adapter and writes the summary labels. Switching tabs redraws the same labels from
 * that cached summary without a network call, so the tab code and the callback must format them
 * the same way.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.StatisticalDayAdapter;
import org.selvivik.teahouse.entity.old.StatisticalDay;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.ReportSearchVo;
import org.selvivik.teahouse.vo.StatisticalVo;

public class StatisticalDayActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.statisticalTime)
    TextView topLabel;
    @BindView(R.id.userHead)
    ImageView userHead;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userAmount)
    TextView userAmount;
    @BindView(R.id.userType)
    TextView userType;
    @BindView(R.id.userRoyalty)
    TextView userRoyalty;
    @BindView(R.id.statisticalUser)
    RelativeLayout statisticalUser;
    @BindView(R.id.statisticalTab)
    TabLayout statisticalTab;
    @BindView(R.id.statisticalGoodsCount)
    TextView statisticalGoodsCount;
    @BindView(R.id.statisticalSetmealCount)
    TextView statisticalSetmealCount;
    @BindView(R.id.statisticalServiceCount)
    TextView statisticalServiceCount;
    @BindView(R.id.statisticalServiceTime)
    TextView statisticalServiceTime;
    @BindView(R.id.accountList)
    ListView mListView;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.statisticalItemGroupName)
    TextView statisticalItemGroupName;
    @BindView(R.id.statisticalItemGroupDesc)
    TextView statisticalItemGroupDesc;
    @BindView(R.id.amountText)
    TextView amountText;
    @BindView(R.id.royaltyText)
    TextView royaltyText;
    @BindView(R.id.userView)
    LinearLayout userView;

    /**
     * Id of the reported entity from the Intent, or -1 when the extra is absent.
     */
    private int entityId;
    /**
     * Selects which summary label gets real values: 0, 1, 2 and 3 each fill one label, and the
     * others show "0". A value of 1 also makes durations, not counts, the summed quantity.
     */
    private int searchType;
    private String itemName;
    private StatisticalDayAdapter adapter;
    private ReportSearchVo reportSearch;
    /**
     * Summary from the last successful load, created lazily; it stays null until the first
     * response arrives, which onTabSelected checks for.
     */
    private StatisticalVo statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistical_detail;
    }

    @Override
    public void initViews() {
        // reportSearch is read here and used without a null check by initData, showTimeLabel and
        // loadDayDetail, so the "data" extra must be present.
        Intent intent = getIntent();
        searchType = intent.getIntExtra("searchType", -1);
        entityId = intent.getIntExtra("entityId", -1);
        itemName = intent.getStringExtra("itemName");
        reportSearch = (ReportSearchVo) intent.getSerializableExtra("data");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu();
        return true;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("\u7edf\u8ba1\u5206\u6790");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        // The waiter panel is shown only for a waiter-specific search; the amount and royalty
        // labels are filled under the same condition after each load.
        if (reportSearch.getWaiterId() != -1) {
            userView.setVisibility(View.VISIBLE);
        }
        statisticalTab.addTab(statisticalTab.newTab().setText("\u9500\u91cf"));
        statisticalTab.addTab(statisticalTab.newTab().setText("\u91d1\u989d"));
        // The listener is added after both tabs exist, so adding them does not trigger
        // onTabSelected before the adapter is created.
        statisticalTab.addOnTabSelectedListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);

        // The adapter must exist before onRefresh runs, because the response callback clears and
        // refills it.
        adapter = new StatisticalDayAdapter(this, searchType);
        mListView.setAdapter(adapter);

        showTimeLabel();
        // Posting the call lets the spinner appear once the layout is attached, while onRefresh
        // below starts the request at once; onFinish hides the spinner again.
        mRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadDayDetail();
    }

    /**
     * 获得报表明细
     */
    private void loadDayDetail() {
        // The callback runs when the request completes and reads the activity's fields at that
        // moment, not as they were when the request started.
        ApiClient.ApiCallback mResponse = new ApiClient.ApiCallback() {
            @Override public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        JSONArray rows = data.optJSONArray("rows");
                        // Jackson maps the "rows" array into day entities; a mapping failure lands
                        // in the IOException handler, which logs it and leaves the labels as they
                        // were.
                        List<StatisticalDay> days = JsonMapper.getObjectMapper().readValue(rows.toString(), new TypeReference<List<StatisticalDay>>() {});

                        int totalCount = 0;
                        float serviceTime = 0;
                        float totalAmount = 0;
                        for (StatisticalDay day : days) {
                            // Only for searchType 1 do rows with a non-zero service type add their
                            // duration; all other rows add their count, and every row adds its
                            // money. For example, with searchType 1, rows (service type 1, 2.5 h,
                            // 100) and (service type 0, count 3, 30) give serviceTime 2.5,
                            // totalCount 3 and totalAmount 130.
                            if (searchType == 1 && day.getServiceType() != 0) {
                                serviceTime += day.getSaleDuration();
                            } else {
                                totalCount += day.getSaleCount();
                            }

                            totalAmount += day.getSaleMoney();
                        }

                        // Missing numeric fields default to 0, and the two text fields default to
                        // an empty string.
                        Double goodsCount = data.optDouble("goodsAmount", 0d);
                        String royalty = data.optString("royalty");
                        String amount = data.optString("salesAmount");
                        Double serviceAmount = data.optDouble("serviceAmount", 0d);
                        Double service2Amount = data.optDouble("serviceCountAmount", 0d);
                        Double setmealCount = data.optDouble("setmealAmount", 0d);

                        if (statistics == null) {
                            statistics = new StatisticalVo();
                        }
                        // Reset clears the previous load's values before the new ones are stored,
                        // since the same object is reused across refreshes.
                        statistics.reset();
                        statistics.setGoodsAmount(goodsCount);
                        statistics.setSetmealAmount(setmealCount);
                        statistics.setCountServiceAmount(service2Amount);
                        statistics.setTimeServiceAmount(serviceAmount);
                        statistics.setGoodsCount(totalCount);
                        statistics.setServiceTime(serviceTime);

                        adapter.clearDays();
                        // The adapter gets the totals along with the rows, with durations for
                        // searchType 1 and counts otherwise.
                        if (searchType != 1) {
                            adapter.addDaysWithCount(days, totalAmount, totalCount);
                        } else {
                            adapter.addDaysWithDuration(days, totalAmount, serviceTime);
                        }
                        // Labels follow whichever tab is selected now; a later tab switch redraws
                        // them from statistics through onTabSelected.
                        if (statisticalTab.getSelectedTabPosition() == 0) {
                            // MessageFormat formats numeric arguments with locale grouping, so a
                            // count of 1234 appears as "1,234" followed by the unit.
                            statisticalGoodsCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 0 ? totalCount : "0"));
                            statisticalServiceCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 3 ? totalCount : "0"));
                            statisticalServiceTime.setText(MessageFormat.format("{0}\u5c0f\u65f6", searchType == 1 ? serviceTime : "0"));
                            statisticalSetmealCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 2 ? totalCount : "0"));
                            statisticalItemGroupDesc.setText(MessageFormat.format("{0}\u4e2a", searchType == 1 ? serviceTime : totalCount));
                        } else {
                            statisticalGoodsCount.setText(searchType == 0 ? "" + statistics.getGoodsAmount() : "0");
                            statisticalServiceCount.setText(searchType == 3 ? "" + statistics.getCountServiceAmount() : "0");
                            statisticalServiceTime.setText(searchType == 1 ? "" + statistics.getTimeServiceAmount() : "0");
                            statisticalSetmealCount.setText(searchType == 2 ? "" + statistics.getSetmealAmount() : "0");
                            statisticalItemGroupDesc.setText(itemName);

                            statisticalItemGroupDesc.setText(MessageFormat.format("\u00a5{0}", searchType == 0 ? statistics.getGoodsAmount() : searchType == 2 ?
                                    statistics.getSetmealAmount() : searchType == 3 ? statistics.getCountServiceAmount() : statistics.getTimeServiceAmount()));
                        }

                        statisticalItemGroupName.setText(itemName);

                        if (reportSearch.getWaiterId() != -1) {
                            amountText.setText(amount);
                            royaltyText.setText(royalty);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {

            }
        };

        // A searchType of 3 is sent to the server as 1; all other values are passed unchanged.
        ReportApi.getAnalysisDetailDay(this, searchType == 3 ? 1 : searchType, entityId, reportSearch.getWaiterId(), reportSearch.getDutyId()
                , reportSearch.getBeginTime(), reportSearch.getEndTime(), mResponse);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows counts and durations, and tab 1 shows money. The adapter is switched first,
        // so the list changes mode even before any data has loaded.
        switch (tab.getPosition()) {
            case 0:
                adapter.setShowMoney(false);
                // 数据未加载时没有统计可显示
                if (statistics == null) {
                    break;
                }
                // Counts come from goodsCount, which holds the row-count total for every
                // searchType, not just for goods.
                statisticalGoodsCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 0 ? statistics.getGoodsCount() : "0"));
                statisticalServiceCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 3 ? statistics.getGoodsCount() : "0"));
                statisticalServiceTime.setText(MessageFormat.format("{0}\u5c0f\u65f6", searchType == 1 ? statistics.getServiceTime() : "0"));
                statisticalSetmealCount.setText(MessageFormat.format("{0}\u4e2a", searchType == 2 ? statistics.getGoodsCount() : "0"));
                statisticalItemGroupDesc.setText(MessageFormat.format("{0}\u4e2a", searchType == 1 ? statistics.getServiceTime() : statistics.getGoodsCount()));
                break;
            case 1:
                adapter.setShowMoney(true);
                if (statistics == null) {
                    break;
                }
                // Money values are joined to an empty string rather than passed through
                // MessageFormat, so they appear without grouping separators.
                statisticalGoodsCount.setText(searchType == 0 ? "" + statistics.getGoodsAmount() : "0");
                statisticalServiceCount.setText(searchType == 3 ? "" + statistics.getCountServiceAmount() : "0");
                statisticalServiceTime.setText(searchType == 1 ? "" + statistics.getTimeServiceAmount() : "0");
                statisticalSetmealCount.setText(searchType == 2 ? "" + statistics.getSetmealAmount() : "0");
                statisticalItemGroupDesc.setText(MessageFormat.format("\u00a5{0}", searchType == 0 ? statistics.getGoodsAmount() : searchType == 2 ?
                        statistics.getSetmealAmount() : searchType == 3 ? statistics.getCountServiceAmount() : statistics.getTimeServiceAmount()));
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /** 顶端显示的时间 */
    private void showTimeLabel() {
        // Both times come from the search settings and are assumed to be long enough for the
        // substrings taken below.
        String beginTime = reportSearch.getBeginTime();
        String endTime = reportSearch.getEndTime();

        // When a duty id is set, the label shows the range from begin to end, with a fixed word
        // used in place of an empty end time.
        if (reportSearch.getDutyId() != -1) {
            topLabel.setText(MessageFormat.format("{0}\u81f3{1}", beginTime, StringUtils.isEmpty(endTime) ? "\u4eca" : endTime));
        } else {
            // Otherwise the time type chooses a prefix of the begin time: 10 characters for types
            // 0, 1 and 4, 7 for type 2 and 4 for type 3. Types 1 and 4 also add the end time's
            // 10-character prefix. Any other type leaves the label unchanged, and a shorter string
            // throws StringIndexOutOfBoundsException.
            switch (reportSearch.getTimeType()) {
                case 0:
                    topLabel.setText(beginTime.substring(0, 10));
                    break;
                case 1:
                    topLabel.setText(MessageFormat.format("{0} \u81f3 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
                case 2:
                    topLabel.setText(beginTime.substring(0, 7));
                    break;
                case 3:
                    topLabel.setText(beginTime.substring(0, 4));
                    break;
                case 4:
                    topLabel.setText(MessageFormat.format("{0} \u81f3 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
            }
        }
    }
}

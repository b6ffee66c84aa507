/*
 * Shows a per-category sales breakdown for one report query. initViews reads the search type,
 * category id, item name and a ReportSearchVo from the launching Intent, and initData depends on
 * those fields being set: it builds two tabs, attaches the list adapter, shows the time range and
 * starts the first load. Each successful response refills the adapter and rebuilds the shared
 * StatisticalVo. onTabSelected reads that StatisticalVo to switch the summary between quantities
 * (tab 0) and money (tab 1). Tapping a row opens StatisticalDayActivity with the same search data
 * plus that row's id and name.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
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
import org.selvivik.teahouse.adapter.StatisticalDetailAdapter;
import org.selvivik.teahouse.entity.old.StatisticalDetail;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.ReportSearchVo;
import org.selvivik.teahouse.vo.StatisticalVo;

public class StatisticalDetailActivity extends BaseActivity
        implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.accountList)
    ListView mListView;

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

    @BindView(R.id.statisticalTime)
    TextView topLabel;

    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userHead)
    ImageView userHead;
    @BindView(R.id.userType)
    TextView userType;

    @BindView(R.id.userAmount)
    TextView userAmount;
    @BindView(R.id.userRoyalty)
    TextView userRoyalty;

    @BindView(R.id.statisticalUser)
    RelativeLayout statisticalUser;

    /**
     * Selects which summary field gets real figures: 0 fills statisticalGoodsCount, 1
     * statisticalServiceTime, 2 statisticalSetmealCount and 3 statisticalServiceCount, while the
     * others show "0". Only 1 is summed as durations; every other value is summed as counts. It is
     * -1 when the extra is absent.
     */
    private int searchType;
    private int categoryId;
    private String itemName;
    private ReportSearchVo reportSearch;

    private StatisticalDetailAdapter adapter;
    /**
     * Null until the first successful response, then created once and reused across refreshes;
     * onTabSelected checks for null before reading it.
     */
    private StatisticalVo statistics;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        searchType = intent.getIntExtra("searchType", -1);
        // The key must match the sender's extra key exactly as spelled; a missing extra gives -1.
        categoryId = intent.getIntExtra("catgoryId", -1);
        itemName = intent.getStringExtra("itemName");
        // reportSearch is not null-checked, and initData, showTimeRange and loadStatistics all
        // dereference it, so the "data" extra is required.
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
        setToolbarTitle("统计分析");
        setBackRes(R.drawable.return_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistical_detail;
    }

    @Override
    public void initData() {
        // A waiterId of -1 means no single waiter; only otherwise is userView shown, and the same
        // test later gates filling amountText and royaltyText.
        if (reportSearch.getWaiterId() != -1) {
            userView.setVisibility(View.VISIBLE);
        }
        // Tab order is relied on elsewhere: position 0 means quantities and position 1 means
        // money, both in onTabSelected and in onSuccess.
        TabLayout.Tab tab = statisticalTab.newTab();
        tab.setText("销量");
        statisticalTab.addTab(tab);
        tab = statisticalTab.newTab();
        tab.setText("金额");
        statisticalTab.addTab(tab);
        // The listener is attached after both tabs exist, so the automatic selection of the first
        // added tab does not reach onTabSelected before the adapter is created further down.
        statisticalTab.addOnTabSelectedListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new StatisticalDetailAdapter(this, searchType);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        showTimeRange();

        // The spinner is turned on in a posted runnable so it runs after layout. onRefresh is then
        // called directly, because setRefreshing(true) does not invoke the refresh listener.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadStatistics();
    }

    private void loadStatistics() {
        // onStart shows a blocking loading message, onSuccess parses and displays the rows, and
        // onFinish clears both the spinner and that loading message.
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The pull-to-refresh spinner and the activity's own loading indicator are dropped
                // when the request ends.
                mRefreshLayout.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading("数据正在统计中,请耐心等待");
            }

            @Override
            public void onSuccess(JSONObject responseBody) {
                JSONObject data = responseBody.optJSONObject("data");
                if (data != null) {
                    try {
                        JSONArray records = data.optJSONArray("rows");
                        // A response without "rows" is treated as an empty list, so the totals
                        // below become zero and the list is emptied rather than left stale.
                        if (records == null) {
                            records = new JSONArray();
                        }
                        List<StatisticalDetail> details = JsonMapper.getObjectMapper().readValue(
                                records.toString(), new TypeReference<List<StatisticalDetail>>() {
                                });
                        int goodsCount = 0;
                        float serviceTime = 0;
                        float amount = 0;
                        // With searchType 1, rows with a nonzero serviceType add saleDuration to
                        // serviceTime and the other rows add saleCount to goodsCount; every row
                        // adds saleMoney. Example: rows (serviceType 1, duration 1.5, money 30)
                        // and (serviceType 0, count 2, money 10) give serviceTime 1.5, goodsCount
                        // 2 and amount 40.
                        for (StatisticalDetail detail : details) {
                            if (searchType == 1 && detail.getServiceType() != 0) {
                                serviceTime += detail.getSaleDuration();
                            } else {
                                goodsCount += detail.getSaleCount();
                            }
                            amount += detail.getSaleMoney();
                        }
                        // The money totals come from response fields, with 0 when a field is
                        // absent, not from the summed rows. salesAmount and royalty stay strings
                        // and are displayed unchanged.
                        Double goodsAmount = data.optDouble("goodsAmount", 0d);
                        // 提成
                        String royalty = data.optString("royalty");
                        // 销售总额
                        String salesAmount = data.optString("salesAmount");
                        Double timeServiceAmount = data.optDouble("serviceAmount", 0d);
                        Double countServiceAmount = data.optDouble("serviceCountAmount", 0d);
                        Double setmealAmount = data.optDouble("setmealAmount", 0d);

                        //设置统计数据
                        if (statistics == null) {
                            statistics = new StatisticalVo();
                        }
                        // Because the same instance is reused, reset runs before the new totals
                        // are stored.
                        statistics.reset();
                        statistics.setGoodsAmount(goodsAmount);
                        statistics.setSetmealAmount(setmealAmount);
                        statistics.setCountServiceAmount(countServiceAmount);
                        statistics.setTimeServiceAmount(timeServiceAmount);
                        statistics.setGoodsCount(goodsCount);
                        statistics.setServiceTime(serviceTime);

                        //设置统计列表
                        adapter.clearDetails();
                        // The adapter receives the rows together with the row-summed totals:
                        // duration for searchType 1, count otherwise.
                        if (searchType != 1) {
                            adapter.addDetailsWithCount(details, amount, goodsCount);
                        } else {
                            adapter.addDetailsWithDuration(details, amount, serviceTime);
                        }

                        // The texts are built for whichever tab is already selected, so a refresh
                        // keeps the current mode. Example: searchType 2 with goodsCount 5 sets
                        // statisticalSetmealCount to "5个" and the other three fields to "0个".
                        // MessageFormat inserts grouping separators, so 1234 prints as "1,234".
                        if (statisticalTab.getSelectedTabPosition() == 0) {
                            statisticalGoodsCount.setText(MessageFormat.format("{0}个", searchType == 0 ? goodsCount : "0"));
                            statisticalServiceCount.setText(MessageFormat.format("{0}个", searchType == 3 ? goodsCount : "0"));
                            statisticalServiceTime.setText(MessageFormat.format("{0}小时", searchType == 1 ? serviceTime : "0"));
                            statisticalSetmealCount.setText(MessageFormat.format("{0}个", searchType == 2 ? goodsCount : "0"));
                            statisticalItemGroupDesc.setText(MessageFormat.format("{0}个", searchType == 1 ? serviceTime : goodsCount));
                        } else {
                            statisticalGoodsCount.setText(searchType == 0 ? statistics.getGoodsAmount() + "" : "0");
                            statisticalServiceCount.setText(searchType == 3 ? statistics.getCountServiceAmount() + "" : "0");
                            statisticalServiceTime.setText(searchType == 1 ? statistics.getTimeServiceAmount() + "" : "0");
                            statisticalSetmealCount.setText(searchType == 2 ? statistics.getSetmealAmount() + "" : "0");
                            statisticalItemGroupDesc.setText(itemName);
                            // Any searchType other than 0, 2 or 3 falls through to the
                            // time-service amount.
                            statisticalItemGroupDesc.setText(MessageFormat.format("¥{0}",
                                    searchType == 0 ? statistics.getGoodsAmount() : searchType == 2 ? statistics.getSetmealAmount() : searchType == 3 ? statistics.getCountServiceAmount() : statistics.getTimeServiceAmount()));
                        }
                        statisticalItemGroupName.setText(itemName);

                        if (reportSearch.getWaiterId() != -1) {
                            amountText.setText(salesAmount);
                            royaltyText.setText(royalty);
                        }
                    } catch (IOException e) {
                        // On a mapping failure the trace is only printed, and the views keep
                        // whatever they showed before.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        };

        // A searchType of 3 is sent to the API as 1; the field itself keeps 3, so the display
        // still uses the service-count slots.
        ReportApi.getAnalysisCategoryByDuty(this, searchType == 3 ? 1 : searchType, categoryId,
                reportSearch.getWaiterId(), reportSearch.getDutyId(), reportSearch.getBeginTime(), reportSearch.getEndTime(), callback);
    }

    /**
     * Before any data has loaded, only the adapter's money mode is switched. Afterwards, this
     * repeats onSuccess's formatting using the stored StatisticalVo rather than refetching.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (statistics == null) {
            adapter.setShowMoney(tab.getPosition() == 1);
            return;
        }
        switch (tab.getPosition()) {
            case 0:
                adapter.setShowMoney(false);
                statisticalGoodsCount.setText(MessageFormat.format("{0}个",
                        searchType == 0 ? statistics.getGoodsCount() : "0"));
                statisticalServiceCount.setText(MessageFormat.format("{0}个",
                        searchType == 3 ? statistics.getGoodsCount() : "0"));
                statisticalServiceTime.setText(MessageFormat.format("{0}小时",
                        searchType == 1 ? statistics.getServiceTime() : "0"));
                statisticalSetmealCount.setText(MessageFormat.format("{0}个",
                        searchType == 2 ? statistics.getGoodsCount() : "0"));
                statisticalItemGroupDesc.setText(MessageFormat.format("{0}个", searchType == 1 ?
                        statistics.getServiceTime() : statistics.getGoodsCount()));
                break;
            case 1:
                adapter.setShowMoney(true);
                statisticalGoodsCount.setText(searchType == 0 ? statistics.getGoodsAmount() + "" : "0");
                statisticalServiceCount.setText(searchType == 3 ? statistics.getCountServiceAmount() + "" : "0");
                statisticalServiceTime.setText(searchType == 1 ? statistics.getTimeServiceAmount() + "" : "0");
                statisticalSetmealCount.setText(searchType == 2 ? statistics.getSetmealAmount() + "" : "0");
                statisticalItemGroupDesc.setText(MessageFormat.format("¥{0}",
                        searchType == 0 ? statistics.getGoodsAmount() : searchType == 2 ? statistics.getSetmealAmount() : searchType == 3 ? statistics.getCountServiceAmount() : statistics.getTimeServiceAmount()));
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * If a dutyId is set, the label shows the full begin and end strings, with "今" when end is
     * empty. Otherwise timeType picks a prefix of beginTime of length 10, 7 or 4, or a range of
     * two 10-character prefixes. Strings shorter than the prefix throw, and an unlisted timeType
     * leaves the label unchanged.
     */
    private void showTimeRange() {
        String beginTime = reportSearch.getBeginTime();
        String endTime = reportSearch.getEndTime();
        if (reportSearch.getDutyId() != -1) {
            topLabel.setText(MessageFormat.format("{0}至{1}", beginTime, StringUtils.isEmpty(endTime) ? "今" : endTime));
        } else {
            switch (reportSearch.getTimeType()) {
                case 0://按天
                    topLabel.setText(beginTime.substring(0, 10));
                    break;
                case 1://按区间
                    topLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
                case 2://按月
                    topLabel.setText(beginTime.substring(0, 7));
                    break;
                case 3://按年
                    topLabel.setText(beginTime.substring(0, 4));
                    break;
                case 4:
                    topLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // searchType is forwarded as received, so 3 is passed on without the mapping to 1 used for
        // the API call.
        StatisticalDetail detail = adapter.getDetail(position);
        Intent intent = new Intent(this, StatisticalDayActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("entityId", detail.getId());
        intent.putExtra("data", reportSearch);
        intent.putExtra("itemName", detail.getName());
        startActivity(intent);
    }
}

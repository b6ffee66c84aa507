/*
 * Drives a sales statistics screen that works either for all staff, paging through shifts or date
 * periods, or for one waiter, showing a month. initViews builds a ReportSearchVo from the
 * launching Intent and the saved filter, then creates StatisticalFragment with it; initData adds
 * that fragment and must run after initViews. Last/Next clicks and the filter screen's result
 * change the shared searchVo, refresh the top label and post the object on EventBus. Totals arrive
 * back through StatisticalReportSearchEvent, which also replaces searchVo. EventBus registration
 * in initViews is undone in onDestroy.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.StatisticalReportSearchEvent;
import org.selvivik.teahouse.ui.achievement.AchievementActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.ReportSearchVo;

/**
 * 统计分析
 */
public class StatisticalActivity extends BaseActivity {
    @BindView(R.id.timeLastBtn)
    Button timeLastBtn;
    @BindView(R.id.topLabel)
    TextView topLabel;
    @BindView(R.id.timeNextBtn)
    Button timeNextBtn;
    @BindView(R.id.topTimeView)
    RelativeLayout topTimeView;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.amountDis)
    TextView amountDis;
    @BindView(R.id.switchBtn)
    ImageView switchBtn;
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
    @BindView(R.id.amountBtn)
    RelativeLayout amountBtn;
    /**
     * Period step relative to the starting period, passed to DateHelper for day/week/month/year;
     * two Last clicks in month mode pass -2. For the custom range (type 4) it is only ever -1 or
     * 1.
     */
    private int pageOffset = 0;
    private boolean isFirst = true;
    private String startTime;
    private String endTime;
    private ReportSearchVo searchVo;
    private StatisticalFragment statisticalFragment;
    /**
     * Uses the "yyyy-MM-dd" pattern, which is why updateTopLabel can cut dates with substring(0,
     * 10), (0, 7) and (0, 4).
     */
    private DateHelper dateFormat;

    @BindView(R.id.fragment)
    FrameLayout fragment;
    /**
     * -1 means all staff; any other value switches the screen to the single-waiter layout and
     * hides the filter menu.
     */
    private int waiterId = -1;
    @BindView(R.id.statisticalUser)
    RelativeLayout statisticalUser;
    @BindView(R.id.amountText)
    TextView amountText;
    @BindView(R.id.royaltyText)
    TextView royaltyText;//提成
    @BindView(R.id.userView)
    LinearLayout userView;
    /**
     * Shift id from the Intent, kept so onActivityResult can go back to the original shift when
     * shift mode (type -1) is chosen again.
     */
    private int dutyId;//班次Id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistical;
    }

    @OnClick({R.id.timeLastBtn, R.id.timeNextBtn, R.id.switchBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.timeLastBtn:
                // Shift mode moves by the neighbour shift data stored in searchVo; a -1 neighbour
                // id shows a toast and returns without posting anything.
                if (searchVo.getTimeType() == -1) {
                    if (searchVo.getLastDutyId() == -1) {
                        showToast("\u6ca1\u6709\u4e0a\u4e00\u4e2a\u73ed\u6b21\u4e86");
                        return;
                    }
                    pageOffset--;
                    searchVo.setDutyId(searchVo.getLastDutyId());
                    searchVo.setBeginTime(searchVo.getLastDutyBeginTime());
                    searchVo.setEndTime(searchVo.getLastDutyEndTime());
                    searchVo.setRefresh(true);
                } else {
                    pageOffset--;
                    // For a custom range ensureToast shifts the current begin/end by the range
                    // length, so the step is one range per click, not an accumulated count.
                    if (searchVo.getTimeType() == 4) {
                        pageOffset = -1;
                    }
                    ensureToast();//更改时间
                }
                updateTopLabel();
                // Sends the changed search object to EventBus subscribers, which reload the data
                // for it.
                EventBus.getDefault().post(searchVo);
                break;
            case R.id.timeNextBtn:
                if (searchVo.getTimeType() == -1) {
                    if (searchVo.getNextDutyId() == -1) {
                        showToast("\u6ca1\u6709\u4e0b\u4e00\u4e2a\u73ed\u6b21\u4e86");
                        return;
                    }
                    pageOffset++;
                    searchVo.setDutyId(searchVo.getNextDutyId());
                    searchVo.setBeginTime(searchVo.getNextDutyBeginTime());
                    searchVo.setEndTime(searchVo.getNextDutyEndTime());
                    searchVo.setRefresh(true);
                } else {
                    pageOffset++;
                    if (searchVo.getTimeType() == 4) {
                        pageOffset = 1;
                    }
                    ensureToast();
                }
                updateTopLabel();
                EventBus.getDefault().post(searchVo);
                break;
            case R.id.switchBtn:
                startActivity(new Intent(this,
                        AchievementActivity.class).putExtra("data", searchVo));
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        if (dateFormat == null) {
            dateFormat = new DateHelper("yyyy-MM-dd");
        }
        //获取班次ID和时间
        startTime = getIntent().getStringExtra("start");
        endTime = getIntent().getStringExtra("end");
        dutyId = getIntent().getIntExtra("dutyId", -1);
        waiterId = getIntent().getIntExtra("waiterId", -1);
//        waiterId为个人, 对其进行时间筛选
        if (waiterId != -1) {
            searchVo = new ReportSearchVo();
            searchVo.setBeginTime(startTime);
            searchVo.setEndTime(endTime);
            // Single-waiter mode uses type 2 (month) with the Intent's begin/end as given;
            // ensureToast is not run, so the range is not recalculated.
            searchVo.setTimeType(2);
            searchVo.setWaiterId(waiterId);
            updateTopLabel();//更新头部班次
        } else {
//            waiterId为全部, 显示班次
            searchVo = new ReportSearchVo();
            searchVo.setDutyId(dutyId);//获取班次ID
            searchVo.setBeginTime(startTime);
            searchVo.setEndTime(endTime);
            searchVo.setTimeType(-1);//班次模式
            searchVo.setWaiterId(waiterId);
            try {
                String searchSetting = AppPrefs.getStatisticalSetting(this);
                JSONObject object = new JSONObject(searchSetting);
                // The saved setting only stores timeType; when it is not -1, dutyId is cleared so
                // updateTopLabel takes the period branch, and the range is rebuilt with pageOffset
                // 0.
                searchVo.setTimeType(object.optInt("timeType", -1));
                if (searchVo.getTimeType() != -1) {
                    searchVo.setDutyId(-1);
                    // A custom range with no end date gets getDay(0) as its end, so ensureToast
                    // can count its days.
                    if (searchVo.getTimeType() == 4 && StringUtils.isEmpty(searchVo.getEndTime())) {
                        searchVo.setEndTime(dateFormat.getDay(0));
                    }
                    ensureToast();//获取自定义时间显示
                }
                updateTopLabel();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 将数据发给Fragment
        statisticalFragment = new StatisticalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", searchVo);
        // The fragment only gets the search object here; it is added to the layout in initData.
        statisticalFragment.setArguments(bundle);
        // 类型为3时去掉右上角切换按钮
        if (AppPrefs.getAccountType(this) == 3) switchBtn.setVisibility(View.GONE);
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
        // 个人筛选去掉筛选按钮
        if (getIntent().getIntExtra("waiterId", -1) == -1) {
            setRightText("\u7b5b\u9009");
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Request code 9001 is matched in onActivityResult to read back the chosen filter.
        if (getIntent().getIntExtra("waiterId", -1) == -1) {
            startActivityForResult(new Intent(this, StatisticalTimeSearchActivity.class)
                    .putExtra("data", searchVo), 9001);//时间筛选
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned object replaces searchVo, and paging restarts at offset 0; choosing shift
        // mode restores the Intent's shift id and times, while any other type clears dutyId and
        // keeps the returned dates.
        if (resultCode == RESULT_OK && requestCode == 9001) {
            searchVo = (ReportSearchVo) data.getSerializableExtra("data");
            searchVo.setRefresh(true);
            pageOffset = 0;
            if (searchVo.getTimeType() == -1) {
                searchVo.setDutyId(dutyId);
                searchVo.setBeginTime(startTime);
                searchVo.setEndTime(endTime);
            } else {
                searchVo.setDutyId(-1);
            }
//            更新筛选设置
            try {
                JSONObject object = new JSONObject();
                // Persists only the time type as {"timeType": n}, which initViews reads back on
                // the next launch.
                object.put("timeType", searchVo.getTimeType());
                AppPrefs.saveStatisticalSetting(this, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateTopLabel();
            EventBus.getDefault().post(searchVo);
        }
    }

    @Override
    public void initData() {
        // Single-waiter mode shows the personal panel and hides the amount button and both paging
        // buttons, so only the initial month is shown.
        if (waiterId == -1) {
            updateTopLabel();
        } else {
            userView.setVisibility(View.VISIBLE);
            amountBtn.setVisibility(View.GONE);
            timeLastBtn.setVisibility(View.GONE);
            timeNextBtn.setVisibility(View.GONE);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Depends on initViews having created statisticalFragment.
        ft.add(R.id.fragment, statisticalFragment);
        ft.commit();

    }

    /**
     * Recomputes searchVo's begin and end from timeType and pageOffset and marks it for refresh.
     * Type 4 keeps the range length: a 7-day range gives daysBetween 6, count 7, so pageOffset 1
     * moves both ends forward 7 days. A type outside 0 to 4 sets both dates to empty strings.
     */
    private void ensureToast() {
        String beginTime = "";
        String endTime = "";
        switch (searchVo.getTimeType()) {
            case 0:// 按日
                beginTime = dateFormat.getDay(pageOffset);
                endTime = beginTime;
                break;
            case 1:// 按周
                beginTime = dateFormat.getWeekStart(pageOffset);
                endTime = dateFormat.getWeekEnd(pageOffset);
                break;
            case 2:// 按月
                beginTime = dateFormat.getMonthStart(pageOffset);
                endTime = dateFormat.getMonthEnd(pageOffset);
                break;
            case 3:// 按年
                beginTime = dateFormat.getYearStart(pageOffset);
                endTime = dateFormat.getYearEnd(pageOffset);
                break;
            case 4:
                int count = (int) Math.abs(dateFormat.daysBetween(searchVo.getBeginTime(), searchVo.getEndTime())) + 1;
                beginTime = dateFormat.addDays(searchVo.getBeginTime(), pageOffset * count);
                endTime = dateFormat.addDays(searchVo.getEndTime(), count * pageOffset);
                break;
        }
        searchVo.setBeginTime(beginTime);
        searchVo.setEndTime(endTime);
        searchVo.setRefresh(true);
    }

    private void updateTopLabel() {
        String beginTime = searchVo.getBeginTime();
        String endTime = searchVo.getEndTime();
        // A shift id other than -1 selects the shift label, with a fixed word shown when the shift
        // has no end time yet; otherwise the label depends on timeType, and a type outside 0 to 4
        // leaves the label unchanged.
        if (searchVo.getDutyId() != -1) {// 班次模式
            topLabel.setText(MessageFormat.format("{0}\u81f3{1}", beginTime, StringUtils.isEmpty(endTime) ? "\u4eca" : endTime));
        } else {
            switch (searchVo.getTimeType()) {
                case 0: // 按日
                    // The substring calls need begin/end strings at least as long as the cut, i.e.
                    // in the yyyy-MM-dd form DateHelper produces.
                    topLabel.setText(beginTime.substring(0, 10));
                    break;
                case 1: // 按周
                    topLabel.setText(MessageFormat.format("{0} \u81f3 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
                case 2: // 按月
                    topLabel.setText(beginTime.substring(0, 7));
                    break;
                case 3: // 按年
                    topLabel.setText(beginTime.substring(0, 4));
                    break;
                case 4: // 时间段
                    topLabel.setText(MessageFormat.format("{0} \u81f3 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(StatisticalReportSearchEvent event) {
        // Adopts the event's search object, so later Last/Next clicks read the neighbour shifts
        // and times it carries.
        searchVo = event.getSearchVo();
        // Amounts are shown with two decimals after the currency sign, e.g. 12.5 becomes 12.50.
        amount.setText(MessageFormat.format("\u00a5{0,number,0.00}", event.getSalesAmount()));
        amountDis.setText(MessageFormat.format("\u00a5{0,number,0.00}", event.getDisAmount()));
        // Commission and the personal sales total are filled only in single-waiter mode, where
        // userView is visible.
        if (waiterId != -1) {
            amountText.setText(MessageFormat.format("\u00a5{0,number,0.00}", event.getSalesAmount()));
            royaltyText.setText(MessageFormat.format("\u00a5{0,number,0.00}", event.getRoyalty()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a business report for the range held in a ReportSearchVo. The range is either a duty
 * shift, when dutyId is not -1, or a calendar period chosen by timeType. A list fragment and a
 * day-chart fragment both get the same ReportSearchVo through their arguments, and the pie button
 * switches which one is visible. The previous and next buttons move searchVo to the adjacent shift
 * or period, relabel the header through ensureToast, and post searchVo on EventBus. The filter
 * menu opens ReportTimeActivity, and its result opens a new ReportDetailActivity.
 */
package org.selvivik.teahouse.old_ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.ReportSearchVo;

/**
 * 营业报告
 */
public class ReportActivity extends OldBaseActivity implements View.OnClickListener {
    /**
     * The shared search state. The previous and next buttons change it in place, and
     * onEventMainThread can replace it.
     */
    private ReportSearchVo searchVo;
    /**
     * The number of steps from the starting period, passed to DateHelper in updateSearchRange. For
     * example, 0 is the current day or week and -1 is the one before.
     */
    private int dayOffset;
    /**
     * True while the list fragment is the visible one, and it picks the pie button's icon.
     */
    private boolean showingList = true;
    private DateHelper dateFormat;
    private ImageButton pieButton;

    private ReportDetailListFragment listFragment;
    private ReportDayChartFragment pieFragment;
    private TextView dateLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        dateFormat = DateHelper.getInstance("yyyy-MM-dd");

        // A search passed in the "data" extra wins. Otherwise the last duty shift stored in
        // AppPrefs is used, with timeType 0.
        if (intent.getSerializableExtra("data") != null)
            searchVo = (ReportSearchVo) intent.getSerializableExtra("data");
        else
            searchVo = new ReportSearchVo(0, AppPrefs.getLastDutyId(this), AppPrefs.getLastDutyBegin(this), AppPrefs.getLastDutyEnd(this));

        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("营业报告");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void initView() {
        ((Button) findViewById(R.id.reportDetailLastBtn)).setOnClickListener(this);
        ((Button) findViewById(R.id.reportDetailNextBtn)).setOnClickListener(this);
        pieButton = (ImageButton) findViewById(R.id.reportDetailPieBtn);
        pieButton.setOnClickListener(this);
        dateLabel = (TextView) findViewById(R.id.reportDetailLabel);

        // The header label is set before the fragments are built. Both fragments share one Bundle
        // holding the same searchVo. Only the list fragment is added now, and the chart fragment
        // is added on its first toggle.
        ensureToast();
        listFragment = new ReportDetailListFragment();
        pieFragment = new ReportDayChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", searchVo);
        listFragment.setArguments(bundle);
        pieFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.reportDetailFragment, listFragment);
        transaction.commit();
    }


    private void ensureToast() {
        String beginTime = searchVo.getBeginTime();
        String endTime = searchVo.getEndTime();
        if (searchVo.getDutyId() != -1) {
            // In shift mode the label is begin to end, and "今" stands in when the shift has no end
            // time yet.
            dateLabel.setText(MessageFormat.format("{0}至{1}", beginTime, StringUtils.isEmpty(endTime) ? "今" : endTime));
        } else {
            // In period mode the label is cut from the begin time by prefix length. Ten characters
            // keep the yyyy-MM-dd date, seven keep year and month, and four keep the year. Types 1
            // and 4 show a begin-to-end date range. Any other timeType leaves the label unchanged.
            switch (searchVo.getTimeType()) {
                case 0:
                    dateLabel.setText(beginTime.substring(0, 10));
                    break;
                case 1:
                    dateLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
                case 2:
                    dateLabel.setText(beginTime.substring(0, 7));
                    break;
                case 3:
                    dateLabel.setText(beginTime.substring(0, 4));
                    break;
                case 4:
                    dateLabel.setText(MessageFormat.format("{0} 至 {1}", beginTime.substring(0, 10), endTime.substring(0, 10)));
                    break;
            }
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Request code 9001 is checked in onActivityResult below. The chosen search is sent as the
        // "data" extra.
        startActivityForResult(new Intent(this, ReportTimeActivity.class).putExtra("data", searchVo), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    // This local variable shadows the field, so the filtered search opens a new
                    // report screen and this screen's searchVo stays as it was.
                    ReportSearchVo searchVo = (ReportSearchVo) data.getSerializableExtra("data");
                    startActivity(new Intent(this, ReportDetailActivity.class).putExtra("data", searchVo));
                    break;
            }
        }
    }

    /**
     * Recomputes begin and end for the current timeType from dayOffset, then marks the search for
     * refresh. For example, with timeType 1 and dayOffset -1, the range becomes the start and end
     * of the previous week. An unknown timeType sets both to empty strings.
     */
    private void updateSearchRange() {
        int timeType = searchVo.getTimeType();
        String begin = "";
        String end = "";
        switch (timeType) {
            case 0:
                begin = end = dateFormat.getDateAfterDays(dayOffset);
                break;
            case 1:
                begin = dateFormat.getWeekStartByWeekOffset(dayOffset);
                end = dateFormat.getWeekEndByWeekOffset(dayOffset);
                break;
            case 2:
                begin = dateFormat.getFirstDayOfMonthOffset(dayOffset);
                end = dateFormat.getLastDayOfMonthOffset(dayOffset);
                break;
            case 3:
                begin = dateFormat.getYearStartByOffset(dayOffset);
                end = dateFormat.getYearEndByOffset(dayOffset);
                break;
            case 4:
                int diff = (int) Math.abs(dateFormat.daysBetweenChecked("", ""));
                begin = dateFormat.addDays("", dayOffset * diff);
                end = dateFormat.addDays("", dayOffset * diff);
                break;
        }
        searchVo.setBeginTime(begin);
        searchVo.setEndTime(end);
        searchVo.setRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reportDetailLastBtn:
                // dayOffset is lowered first. In shift mode, searchVo takes over the previous
                // shift's id and times that it already holds. When there is no previous shift, a
                // toast is shown and the method returns before the label update and the post.
                dayOffset--;
                if (searchVo.getDutyId() != -1) {
                    if (searchVo.getLastDutyId() == -1) {
                        showToast("没有上一个班次了");
                        return;
                    }
                    searchVo.setDutyId(searchVo.getLastDutyId());
                    searchVo.setBeginTime(searchVo.getLastDutyBeginTime());
                    searchVo.setEndTime(searchVo.getLastDutyEndTime());
                    searchVo.setRefresh(true);
                } else {
                    // For timeType 4 the offset is forced to -1 on each press instead of building
                    // up.
                    if (searchVo.getTimeType() == 4)
                        dayOffset = -1;
                    updateSearchRange();
                }
                // The label is refreshed, then the changed searchVo is posted to every EventBus
                // subscriber, including this activity's own onEventMainThread.
                ensureToast();
                EventBus.getDefault().post(searchVo);
                break;
            case R.id.reportDetailNextBtn:
                dayOffset++;
                if (searchVo.getDutyId() != -1) {
                    if (searchVo.getNextDutyId() == -1) {
                        showToast("没有下一个班次了");
                        return;
                    }
                    searchVo.setDutyId(searchVo.getNextDutyId());
                    searchVo.setBeginTime(searchVo.getNextDutyBeginTime());
                    searchVo.setEndTime(searchVo.getNextDutyEndTime());
                    searchVo.setRefresh(true);
                } else {
                    // For timeType 4 the offset is forced to 1 on each press, mirroring the
                    // previous button.
                    if (searchVo.getTimeType() == 4)
                        dayOffset = 1;
                    updateSearchRange();
                }
                ensureToast();
                EventBus.getDefault().post(searchVo);
                break;
            case R.id.reportDetailPieBtn:
                Fragment toShow;
                Fragment toHide;
                // The flag flips, the icon swaps, and the other fragment is hidden. The target
                // fragment is added on its first showing and only shown after that, so each
                // fragment instance is kept and reused.
                showingList = !showingList;

                pieButton.setImageResource(showingList ? R.drawable.pie : R.drawable.pie_list);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (showingList) {
                    toShow = listFragment;
                } else {
                    toShow = pieFragment;
                }
                if (!showingList) {
                    toHide = listFragment;
                } else {
                    toHide = pieFragment;
                }
                if (!toShow.isAdded())
                    transaction.hide(toHide).add(R.id.reportDetailFragment, toShow).commit();
                else
                    transaction.hide(toHide).show(toShow).commit();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ReportSearchVo vo) {
        searchVo = vo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

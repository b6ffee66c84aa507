/*
 * Edits the time settings of a ReportSearchVo received in the data extra and returns the same
 * object on Save. Radio buttons pick the period: onCheckedChanged turns the checked button into a
 * timeType code, and applyTimeType fills begin and end for day, week, month or year. The range
 * option reveals two date pickers that write straight into the object. initData checks the button
 * matching the incoming timeType after the listener is attached.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.DateHelper;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.vo.ReportSearchVo;

/**
 * 时间筛选
 */
public class StatisticalTimeSearchActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.searchDay)
    RadioButton searchDay;
    @BindView(R.id.searchWeek)
    RadioButton searchWeek;
    @BindView(R.id.searchMonth)
    RadioButton searchMonth;
    @BindView(R.id.searchYear)
    RadioButton searchYear;
    @BindView(R.id.searchTime)
    RadioButton searchTime;
    @BindView(R.id.searchBeginTimeBtn)
    RelativeLayout searchBeginTimeBtn;
    @BindView(R.id.searchBeginTimeText)
    TextView searchBeginTimeText;
    @BindView(R.id.searchEndTimeBtn)
    RelativeLayout searchEndTimeBtn;
    @BindView(R.id.searchEndTimeText)
    TextView searchEndTimeText;
    @BindView(R.id.searchRadioGroup)
    RadioGroup searchRadioGroup;

    /**
     * The object being edited. Every change is written into it at once, so it already holds the
     * result when Save sends it back.
     */
    private ReportSearchVo reportVo;
    @BindView(R.id.searchDuty)
    RadioButton searchDuty;

    private DateHelper dateHelper;

    @Override
    public void initViews() {
        // Must be read here, because initData reads reportVo's timeType directly.
        reportVo = (ReportSearchVo) getIntent().getSerializableExtra("data");
        if (dateHelper == null) {
            dateHelper = new DateHelper("yyyy-MM-dd");
        }
    }

    @Override
    public void initMenu() {
        setToolbarTitle("筛选");
        setBackRes(R.drawable.return_back);
        setRightText("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        Intent intent = new Intent();
        intent.putExtra("data", reportVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        // The listener is attached before setChecked. When the check state actually changes,
        // onCheckedChanged fires and recomputes begin and end from today for day to year.
        searchRadioGroup.setOnCheckedChangeListener(this);
        // Unlike StatisticalSearchActivity, 3 means year here. A value outside -1 to 4 leaves
        // every button unchecked.
        switch (reportVo.getTimeType()) {
            case -1:// 班次
                searchDuty.setChecked(true);
                break;
            case 0:// 天
                searchDay.setChecked(true);
                break;
            case 1:// 周
                searchWeek.setChecked(true);
                break;
            case 2:// 月
                searchMonth.setChecked(true);
                break;
            case 3:// 年
                searchYear.setChecked(true);
                break;
            case 4:// 时间范围
                searchTime.setChecked(true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistical_time_search;
    }

    @OnClick({R.id.searchBeginTimeBtn, R.id.searchEndTimeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBeginTimeBtn:// 开始时间
                String start = searchBeginTimeText.getText().toString();
                DatePickerDialog beginDialog = new DatePickerDialog(this, R.style.MyTimePick,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                searchBeginTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                                reportVo.setBeginTime(searchBeginTimeText.getText().toString());
                            }
                        }, dateHelper.getYearOf(start), dateHelper.getMonthOf(start), dateHelper.getDayOfMonthOf(start));
                beginDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                beginDialog.show();
                break;
            case R.id.searchEndTimeBtn:// 结束时间
                String end = searchEndTimeText.getText().toString();
                DatePickerDialog endDialog = new DatePickerDialog(this, R.style.MyTimePick,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                searchEndTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                                reportVo.setEndTime(searchEndTimeText.getText().toString());
                            }
                        }, dateHelper.getYearOf(end), dateHelper.getMonthOf(end), dateHelper.getDayOfMonthOf(end));
                endDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endDialog.show();
                break;
        }
    }

    private void applyTimeType(int timeType) {
        // Date buttons appear only for range type 4. For types 4 and -1 the switch keeps
        // reportVo's existing bounds and only displays them.
        searchBeginTimeBtn.setVisibility((timeType != 4) ? View.GONE : View.VISIBLE);
        searchEndTimeBtn.setVisibility((timeType != 4) ? View.GONE : View.VISIBLE);
        switch (timeType) {
            case 0:// 天
                reportVo.setBeginTime(dateHelper.getToday());
                reportVo.setEndTime(dateHelper.getToday());
                break;
            case 1:// 周
                reportVo.setBeginTime(dateHelper.getCurrentWeekStart());
                reportVo.setEndTime(dateHelper.getCurrentWeekEnd());
                break;
            case 2:// 月
                reportVo.setBeginTime(dateHelper.getFirstDayOfMonth());
                reportVo.setEndTime(dateHelper.getLastDayOfMonth());
                break;
            case 3:// 年
                reportVo.setBeginTime(dateHelper.getYearStart());
                reportVo.setEndTime(dateHelper.getYearEnd());
                break;
        }
        searchBeginTimeText.setText(reportVo.getBeginTime());
        searchEndTimeText.setText(reportVo.getEndTime());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Starts from the stored type, so an unmatched button id leaves it unchanged. For example,
        // checking searchMonth gives 2, so begin and end become the first and last day of the
        // current month.
        int timeType = reportVo.getTimeType();
        switch (group.getCheckedRadioButtonId()) {
            case R.id.searchDay:
                timeType = 0;
                break;
            case R.id.searchWeek:
                timeType = 1;
                break;
            case R.id.searchMonth:
                timeType = 2;
                break;
            case R.id.searchYear:
                timeType = 3;
                break;
            case R.id.searchTime:// 时间范围
                timeType = 4;
                break;
            case R.id.searchDuty:// 班次
                timeType = -1;
                break;
        }
        applyTimeType(timeType);
        reportVo.setTimeType(timeType);
    }
}

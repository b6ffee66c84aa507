/*
 * Filter screen that edits the ReportSearchVo received under "data" and returns it with RESULT_OK
 * when the save menu item is tapped. initViews reads it, and initData checks the radio button for
 * its time type once the listener is attached. onCheckedChanged then stores the type and rewrites
 * the range through applyTimeType. Presets 0 to 3 replace the range with the current period. Type
 * 4 keeps the range and shows the two date buttons, whose pickers write the chosen day into
 * searchVo.
 */
package org.selvivik.teahouse.old_ui.report;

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

//筛选
public class ReportTimeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.searchRadioGroup)
    RadioGroup searchRadioGroup;
    @BindView(R.id.searchBeginTimeText)
    TextView searchBeginTimeText;
    @BindView(R.id.searchBeginTimeBtn)
    RelativeLayout searchBeginTimeBtn;
    @BindView(R.id.searchEndTimeText)
    TextView searchEndTimeText;
    @BindView(R.id.searchEndTimeBtn)
    RelativeLayout searchEndTimeBtn;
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

    private DateHelper dateHelper;
    private ReportSearchVo searchVo;//0: 24小时 1： 周 2： 月 3： 年 4：时间段已筛选

    @Override
    public void initViews() {
        searchVo = (ReportSearchVo) getIntent().getSerializableExtra("data");
        // The helper is created only once, even if initViews runs again.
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
        // Returns the edited searchVo; ReportDetailActivity replaces its own filter with it and
        // reloads.
        intent.putExtra("data", searchVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        searchRadioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so checking a button here can run onCheckedChanged and
        // fill the date fields.
        switch (searchVo.getTimeType()) {
            case 0:
                searchDay.setChecked(true);
                break;
            case 1:
                searchWeek.setChecked(true);
                break;
            case 2:
                searchMonth.setChecked(true);
                break;
            case 3:
                searchYear.setChecked(true);
                break;
            case 4:
                searchTime.setChecked(true);
                break;
        }
    }

    @OnClick({R.id.searchBeginTimeBtn, R.id.searchEndTimeBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBeginTimeBtn:
                // The picker opens on the date currently shown in the text field, parsed back by
                // DateHelper.
                String beginTimeStr = searchBeginTimeText.getText().toString();
                int beginYear = dateHelper.getYearOf(beginTimeStr);
                int beginMonth = dateHelper.getMonthOf(beginTimeStr);
                int beginDay = dateHelper.getDayOfMonthOf(beginTimeStr);
                DatePickerDialog beginDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The formatted pick goes to the text field first, and searchVo copies the
                        // field's text so the two always match.
                        searchBeginTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                        searchVo.setBeginTime(searchBeginTimeText.getText().toString());
                    }
                }, beginYear, beginMonth, beginDay);
                // Days after the present moment cannot be picked.
                beginDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                beginDialog.show();
                break;
            case R.id.searchEndTimeBtn:
                String endTimeStr = searchEndTimeText.getText().toString();
                int endYear = dateHelper.getYearOf(endTimeStr);
                int endMonth = dateHelper.getMonthOf(endTimeStr);
                int endDay = dateHelper.getDayOfMonthOf(endTimeStr);
                DatePickerDialog endDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        searchEndTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                        searchVo.setEndTime(searchEndTimeText.getText().toString());
                    }
                }, endYear, endMonth, endDay);
                endDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endDialog.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Starts from the stored type so an unmatched checked id leaves it unchanged.
        int type = searchVo.getTimeType();
        switch (group.getCheckedRadioButtonId()) {
            case R.id.searchDay:
                type = 0;
                break;
            case R.id.searchWeek:
                type = 1;
                break;
            case R.id.searchMonth:
                type = 2;
                break;
            case R.id.searchYear:
                type = 3;
                break;
            case R.id.searchTime:
                type = 4;
                break;
        }
        applyTimeType(type);
        searchVo.setTimeType(type);
    }

    private void applyTimeType(int type) {
        // The date buttons are visible only for the custom range, type 4.
        searchBeginTimeBtn.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        searchEndTimeBtn.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // Type 4 has no case, so switching to the custom range keeps whatever begin and end
        // searchVo already holds.
        switch (type) {
            case 0:
                searchVo.setBeginTime(dateHelper.getToday());
                searchVo.setEndTime(dateHelper.getToday());
                break;
            case 1:
                searchVo.setBeginTime(dateHelper.getCurrentWeekStart());
                searchVo.setEndTime(dateHelper.getCurrentWeekEnd());
                break;
            case 2:
                searchVo.setBeginTime(dateHelper.getFirstDayOfMonth());
                searchVo.setEndTime(dateHelper.getLastDayOfMonth());
                break;
            case 3:
                searchVo.setBeginTime(dateHelper.getYearStart());
                searchVo.setEndTime(dateHelper.getYearEnd());
                break;
        }
        // The text fields mirror searchVo so the pickers open on these values.
        searchBeginTimeText.setText(searchVo.getBeginTime());
        searchEndTimeText.setText(searchVo.getEndTime());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_search;
    }
}

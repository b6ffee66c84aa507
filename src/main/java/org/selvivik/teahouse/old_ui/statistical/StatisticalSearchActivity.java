/*
 * Lets the user build report query conditions and hands them back to the calling screen as result
 * extras. The start, end and type extras from the caller seed the date fields. One shared
 * ListDialog serves the time-range, search-type and order-status lists, and DatePickerDialogs pick
 * dates. InputTextActivity and TableActivity return prices, percentage and table through
 * onActivityResult. Picking a date also asks the server for that day's duties, so the bound can
 * snap to a duty's begin or end time. Choices live both in fields and in the TextViews, and Save
 * reads the two date bounds from the TextViews.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Duty;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.ui.table.TableActivity;

/**
 * Acts as the click listener for every filter row and as the item listener for the shared list
 * dialog. Optional rows are made visible only when their has...Filter flag is true at the time
 * initData runs.
 */
public class StatisticalSearchActivity extends BaseActivity
        implements View.OnClickListener, ListDialog.OnItemChoseListener {

    /**
     * Display fields for each condition. They are filled in initData and rewritten by the pickers,
     * and Save reads begin and end straight from beginTimeText and endTimeText.
     */
    private TextView searchTimeRangeText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView searchTypeText;
    private TextView minPriceText;
    private TextView maxPriceText;
    private TextView percentageText;
    private TextView orderStatusText;
    private TextView tableText;

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell which
     * screen answered. They must stay distinct from each other.
     */
    private final static int REQUEST_MIN_PRICE = 9001;
    private final static int REQUEST_MAX_PRICE = 9002;
    private final static int REQUEST_PERCENTAGE = 9003;
    private final static int REQUEST_TABLE = 9004;

    /**
     * Order matters: itemChose maps positions 0 to 11 onto timeType and decentType in exactly this
     * order, so inserting an entry shifts every case after it.
     */
    private String[] timeRangeItems = {"今日", "昨日", "本周", "上周", "本月", "上月",
            "本季", "上季", "本年", "去年", "近七天", "近30天"};

    /**
     * Position 0 is the 'all' entry. itemChose stores position - 1, so 全部 becomes -1 and 服务
     * becomes 1, and initData adds 1 back to find the label to show.
     */
    private String[] searchTypeItems = {"全部", "商品", "服务", "套餐"};


    /**
     * Uses the same minus-one mapping as searchTypeItems. Its length of 6 must differ from the
     * other two lists (4 and 12), because itemChose recognises which list the shared dialog is
     * showing only by its item count.
     */
    private String[] orderStatusItems = {"全部", "已结账", "挂账", "免单", "进行中", "已结束"};

    /**
     * Created with the yyyy-MM-dd pattern in initViews and used for every date text on this
     * screen. showDutyPicker can switch it to a date-time pattern, and nothing here sets it back.
     */
    private DateHelper dateHelper;
    /**
     * One dialog is reused for all three lists. Each click clears it and refills it with the
     * matching items before showing it.
     */
    private ListDialog pickerDialog;// 列表选择

    /** 搜索字段 */
    private DutyDialog dutyDialog;
    /**
     * Seeded from the start and end extras and read only by initData. showDutyPicker writes an
     * open duty's end time into endDate. Save does not read these two fields; it uses the
     * TextViews.
     */
    private String startDate = "";// 开始时间
    private String endDate = "";// 结束时间
    /**
     * Sent back unchanged as the type extra. It is changed only by the incoming type extra or by a
     * time-range choice in itemChose.
     */
    private int timeType = 0;// 时间类型，0-日，1-周,2-月,3-季,4-年,5-近N天
    private int decentType = 0;// 时间偏移，0-当前周期，-1-上一周期，-7/-30-近N天
    private int searchTypeIndex = -1;// 搜索类型，-1-全部，0-商品，1-服务，2-套餐
    /**
     * -1 marks an unset price or percentage. initView shows it as an empty field, and onMenuOneClick
     * still sends -1 as is.
     */
    private float minPrice = -1;// 最低价
    private float maxPrice = -1;// 最高价
    private float percentage = -1;// 提成比例
    private int tableId = -1;// 桌台Id
    private String tableName = "";// 桌台名字
    private int orderStatusIndex = -1;// 订单状态，-1-全部,0-已结账,1-挂账,2-免单,3-进行中,4-已结束

    /**
     * Each flag decides two things: whether initData shows that row, and whether onMenuOneClick
     * puts that filter's extras into the result.
     */
    private boolean hasPriceFilter = false;// 是否有单价筛选
    private boolean hasTypeFilter = false;// 是否有类型筛选
    private boolean hasOrderStatusFilter = false;// 是否有订单状态筛选
    private boolean hasTableFilter = false;// 是否有桌台筛选
    private boolean hasTimeRangeFilter = false;// 是否有时间范围筛选

    /**
     * While true, every date chosen in a DatePickerDialog triggers queryDuty for that day.
     */
    private boolean autoQuery = true;// 选择日期后自动查询可选的班次

    @Override
    public void initViews() {
        if (dateHelper == null) {
            dateHelper = new DateHelper("yyyy-MM-dd");
        }

        Intent in = getIntent();
        startDate = in.getStringExtra("start");
        endDate = in.getStringExtra("end");
        timeType = in.getIntExtra("type", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu();
        return true;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("查询条件");
        setBackRes(R.drawable.return_back);
        setRightText("保存");
    }

    @Override
    public void initData() {
        findViewById(R.id.searchTimeRangeBtn).setOnClickListener(this);
        findViewById(R.id.searchBeginTimeBtn).setOnClickListener(this);
        findViewById(R.id.searchEndTimeBtn).setOnClickListener(this);
        findViewById(R.id.searchTypeBtn).setOnClickListener(this);
        findViewById(R.id.searchMinPriceBtn).setOnClickListener(this);
        findViewById(R.id.searchMaxPriceBtn).setOnClickListener(this);
        findViewById(R.id.searchPercentageBtn).setOnClickListener(this);
        findViewById(R.id.searchOrderStatusBtn).setOnClickListener(this);
        findViewById(R.id.searchTableBtn).setOnClickListener(this);

        searchTimeRangeText = (TextView) findViewById(R.id.searchTimeRangeText);
        beginTimeText = (TextView) findViewById(R.id.searchBeginTimeText);
        endTimeText = (TextView) findViewById(R.id.searchEndTimeText);
        searchTypeText = (TextView) findViewById(R.id.searchTypeText);
        minPriceText = (TextView) findViewById(R.id.searchMinPriceText);
        maxPriceText = (TextView) findViewById(R.id.searchMaxPriceText);
        percentageText = (TextView) findViewById(R.id.searchPercentageText);
        orderStatusText = (TextView) findViewById(R.id.searchOrderStatusText);
        tableText = (TextView) findViewById(R.id.searchTableText);

        // When either bound is empty, both fields show today. For example, opening the screen
        // without extras gives the same day for begin and end.
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            beginTimeText.setText(dateHelper.getToday());
            endTimeText.setText(dateHelper.getToday());
        } else {
            beginTimeText.setText(startDate);
            endTimeText.setText(endDate);
        }

        if (hasTypeFilter) {
            // The +1 turns searchTypeIndex -1 (all) into item 0.
            searchTypeText.setText(searchTypeItems[searchTypeIndex + 1]);
            findViewById(R.id.searchTypeBtn).setVisibility(View.VISIBLE);
        }

        if (hasPriceFilter) {
            // A value of -1 shows as an empty field rather than as -1.0.
            minPriceText.setText(minPrice == -1 ? "" : minPrice + "");
            maxPriceText.setText(maxPrice == -1 ? "" : maxPrice + "");
            percentageText.setText(percentage == -1 ? "" : percentage + "");
            findViewById(R.id.searchMinPriceBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.searchMaxPriceBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.searchPercentageBtn).setVisibility(View.VISIBLE);
        }

        if (hasOrderStatusFilter) {
            orderStatusText.setText(orderStatusItems[orderStatusIndex + 1]);
            findViewById(R.id.searchOrderStatusBtn).setVisibility(View.VISIBLE);
        }
        if (hasTableFilter) {
            tableText.setText(tableName);
            findViewById(R.id.searchTableBtn).setVisibility(View.VISIBLE);
        }
        if (hasTimeRangeFilter) {
            findViewById(R.id.searchTimeRangeBtn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistical_search;
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        Intent intent = new Intent();
        intent.putExtra("start", beginTimeText.getText().toString());
        intent.putExtra("end", endTimeText.getText().toString());
        intent.putExtra("type", timeType);
        // decentType stays 0 unless a time range was picked in itemChose.
        intent.putExtra("decent", decentType);
        if (hasTypeFilter) {
            intent.putExtra("searchType", searchTypeIndex);
        }
        if (hasPriceFilter) {
            intent.putExtra("min", minPrice);
            intent.putExtra("max", maxPrice);
            intent.putExtra("percentage", percentage);
        }
        if (hasOrderStatusFilter) {
            intent.putExtra("orderStatus", orderStatusIndex);
        }
        if (hasTableFilter) {
            intent.putExtra("tableId", tableId);
            intent.putExtra("tableName", tableName);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The three list rows share pickerDialog. The date rows open a new DatePickerDialog each
        // time, and the remaining rows start another activity for a result.
        switch (v.getId()) {
            case R.id.searchTimeRangeBtn:// 时间范围
                // Refilling with timeRangeItems gives the dialog 12 items, which itemChose reads
                // as the time-range list.
                if (pickerDialog == null) {
                    pickerDialog = new ListDialog(this, timeRangeItems);
                    pickerDialog.setListener(this);
                } else {
                    pickerDialog.clearItems();
                    pickerDialog.addItemsFromArray(timeRangeItems);
                }
                pickerDialog.show();
                break;
            case R.id.searchBeginTimeBtn:// 开始时间
                String start = beginTimeText.getText().toString();
                // The picker opens on the date currently shown; dateHelper parses that text into
                // year, month and day.
                DatePickerDialog beginDialog = new DatePickerDialog(this, R.style.MyTimePick,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                beginTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                                // 可选的班次有那些
                                if (autoQuery) {
                                    queryDuty(beginTimeText.getText().toString(), 0);
                                }
                            }
                        }, dateHelper.getYearOf(start), dateHelper.getMonthOf(start), dateHelper.getDayOfMonthOf(start));
                // Dates after the current moment are disabled.
                beginDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                beginDialog.show();
                break;
            case R.id.searchEndTimeBtn:// 结束时间
                String end = endTimeText.getText().toString();
                DatePickerDialog endDialog = new DatePickerDialog(this, R.style.MyTimePick,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Overwrites any time suffix from an earlier duty choice with the
                                // plain chosen date, before queryDuty may refine it.
                                endTimeText.setText(dateHelper.formatDate(year, month, dayOfMonth));
                                // 可选的班次有那些
                                if (autoQuery) {
                                    queryDuty(endTimeText.getText().toString(), 1);
                                }
                            }
                        }, dateHelper.getYearOf(end), dateHelper.getMonthOf(end), dateHelper.getDayOfMonthOf(end));
                endDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endDialog.show();
                break;
            case R.id.searchTypeBtn:// 搜索类型
                if (pickerDialog == null) {
                    pickerDialog = new ListDialog(this, searchTypeItems);
                    pickerDialog.setListener(this);
                } else {
                    pickerDialog.clearItems();
                    pickerDialog.addItemsFromArray(searchTypeItems);
                }
                pickerDialog.show();
                break;
            case R.id.searchMinPriceBtn:// 最低价
                // InputTextActivity receives the current text to edit and a decimal number
                // keyboard. Its answer returns under REQUEST_MIN_PRICE.
                startActivityForResult(new Intent(this, InputTextActivity.class)
                        .putExtra("title", "最低价")
                        .putExtra("hint", "请输入最低价")
                        .putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .putExtra("text", String.valueOf(minPriceText.getText())), REQUEST_MIN_PRICE);
                break;
            case R.id.searchMaxPriceBtn:// 最高价
                startActivityForResult(new Intent(this, InputTextActivity.class)
                        .putExtra("title", "最高价")
                        .putExtra("hint", "请输入最高价")
                        .putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .putExtra("text", String.valueOf(maxPriceText.getText())), REQUEST_MAX_PRICE);
                break;
            case R.id.searchPercentageBtn:// 提成比例
                startActivityForResult(new Intent(this, InputTextActivity.class)
                        .putExtra("title", "提成比列")
                        .putExtra("hint", "请输入提成比例(例如:50%输入50)")
                        .putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .putExtra("text", String.valueOf(percentageText.getText())), REQUEST_PERCENTAGE);
                break;
            case R.id.searchTableBtn:// 桌台
                // TableActivity is opened in choice mode and answers with tableId and tableName.
                startActivityForResult(new Intent(this, TableActivity.class)
                        .putExtra("isChoice", true), REQUEST_TABLE);
                break;
            case R.id.searchOrderStatusBtn:// 订单状态
                if (pickerDialog == null) {
                    pickerDialog = new ListDialog(this, orderStatusItems);
                    pickerDialog.setListener(this);
                } else {
                    pickerDialog.clearItems();
                    pickerDialog.addItemsFromArray(orderStatusItems);
                }
                pickerDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        String resultText = null;
        switch (requestCode) {
            case REQUEST_MIN_PRICE:// 最低价
                resultText = data.getStringExtra("resultText");
                minPrice = Float.parseFloat(resultText);
                minPriceText.setText(resultText);
                break;
            case REQUEST_MAX_PRICE:// 最高价
                resultText = data.getStringExtra("resultText");
                maxPrice = Float.parseFloat(resultText);
                maxPriceText.setText(resultText);
                break;
            case REQUEST_PERCENTAGE:// 提成比例
                resultText = data.getStringExtra("resultText");
                percentage = Float.parseFloat(resultText);
                percentageText.setText(resultText);
                break;
            case REQUEST_TABLE:// 桌台
                // tableId falls back to -1 if the extra is absent.
                tableId = data.getIntExtra("tableId", -1);
                tableName = data.getStringExtra("tableName");
                tableText.setText(tableName);
                break;
        }
    }

    @Override
    public void itemChose(int position) {
        // 搜索类型
        if (pickerDialog.getItems().size() == searchTypeItems.length) {
            searchTypeIndex = position - 1;
            searchTypeText.setText(pickerDialog.getItem(position));
            return;
        }
        // 订单状态
        if (pickerDialog.getItems().size() == orderStatusItems.length) {
            orderStatusIndex = position - 1;
            orderStatusText.setText(pickerDialog.getItem(position));
            return;
        }
        // 时间
        searchTimeRangeText.setText(timeRangeItems[position]);
        switch (position) {
            case 0:// 今天
                decentType = 0;
                timeType = 0;
                beginTimeText.setText(dateHelper.getToday());
                endTimeText.setText(dateHelper.getToday());
                break;
            case 1:// 昨天
                decentType = -1;
                timeType = 0;
                beginTimeText.setText(dateHelper.getYesterday());
                endTimeText.setText(dateHelper.getYesterday());
                break;
            case 2:// 本周
                decentType = 0;
                timeType = 1;
                beginTimeText.setText(dateHelper.getCurrentWeekStart());
                endTimeText.setText(dateHelper.getCurrentWeekEnd());
                break;
            case 3:// 上周
                decentType = -1;
                timeType = 1;
                beginTimeText.setText(dateHelper.getPreviousWeekStartByOffset());
                endTimeText.setText(dateHelper.getLastWeekEnd());
                break;
            case 4:// 本月
                decentType = 0;
                timeType = 2;
                beginTimeText.setText(dateHelper.getFirstDayOfMonth());
                endTimeText.setText(dateHelper.getLastDayOfMonth());
                break;
            case 5:// 上月
                decentType = -1;
                timeType = 2;
                beginTimeText.setText(dateHelper.getFirstDayOfLastMonth());
                endTimeText.setText(dateHelper.getLastMonthEnd());
                break;
            case 6:// 本季
                decentType = 0;
                timeType = 3;
                beginTimeText.setText(dateHelper.getQuarterStart());
                endTimeText.setText(dateHelper.getQuarterEnd());
                break;
            case 7:// 上季
                decentType = -1;
                timeType = 3;
                beginTimeText.setText(dateHelper.getPreviousQuarterStart());
                endTimeText.setText(dateHelper.getPreviousQuarterEnd());
                break;
            case 8:// 本年
                decentType = 0;
                timeType = 4;
                beginTimeText.setText(dateHelper.getYearStart());
                endTimeText.setText(dateHelper.getYearEnd());
                break;
            case 9:// 去年
                decentType = -1;
                timeType = 4;
                beginTimeText.setText(dateHelper.getLastYearStart());
                endTimeText.setText(dateHelper.getLastYearEnd());
                break;
            case 10:// 近七天
                decentType = -7;
                timeType = 5;
                beginTimeText.setText(dateHelper.getDateByOffset(-7));
                endTimeText.setText(dateHelper.getToday());
                break;
            case 11:// 近30天
                decentType = -30;
                timeType = 5;
                beginTimeText.setText(dateHelper.getDateByOffset(-30));
                endTimeText.setText(dateHelper.getToday());
                break;
            default:
                break;
        }
    }

    /**
     * 查询班次
     *
     * @param date  日期[yyyy-MM-dd]
     * @param index 需要设置时间的字段，0-开始时间，1-结束时间
     */
    private void queryDuty(final String date, final int index) {
        // Fetches the duties for the chosen day and narrows the bound that was just picked. With
        // no duties, 00:00:00 or 23:59:59 is appended to the date; otherwise showDutyPicker
        // decides. A loading indicator spans the request. On an error, or a response without data,
        // the field keeps the plain date.
        ReportApi.getDutys(this, 1, date, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (null != data) {
                    List<Duty> dutys = null;
                    try {
                        // rows is deserialised with Jackson into Duty objects. A parse failure is
                        // only printed, and the field keeps the plain date.
                        dutys = JsonMapper.getObjectMapper().readValue(data.optJSONArray("rows").toString(),
                                new TypeReference<List<Duty>>() {
                                });
                        // An empty list widens the date to the whole day: the begin field becomes
                        // the date followed by 00:00:00, and the end field becomes the date
                        // followed by 23:59:59.
                        if (dutys == null || dutys.isEmpty()) {
                            if (index == 0) {
                                beginTimeText.setText(MessageFormat.format("{0} 00:00:00", date));
                            } else {
                                endTimeText.setText(MessageFormat.format("{0} 23:59:59", date));
                            }
                        } else {
                            showDutyPicker(dutys, index);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * boundType matches queryDuty's index. With exactly one duty, the bound is taken from it
     * without asking. With several, the reused DutyDialog is cleared, refilled, titled for begin
     * or end, and shown so the user picks one.
     */
    private void showDutyPicker(final List<Duty> duties, final int boundType) {
        if (dutyDialog == null) {
            dutyDialog = new DutyDialog(StatisticalSearchActivity.this);
        }
        if (duties.size() == 1) {/* 一班制 */
            Duty duty = duties.get(0);
            if (boundType == 0) {
                beginTimeText.setText(duty.getBeginTime());
            } else {
                // If the single duty has no end time, the end becomes the date already in the
                // field followed by 23:59:59.
                endTimeText.setText(StringUtils.isEmpty(duty.getEndTime())
                        ? endTimeText.getText().toString() + " 23:59:59" : duty.getEndTime());
            }
        } else {
            dutyDialog.clear();
            dutyDialog.setDuties(duties);
            dutyDialog.setTitleText(boundType == 0 ? "请选择一个班次作为开始时间" : "请选择一个班次作为结束时间");
            dutyDialog.setOnDutySelectedListener(new DutyDialog.OnDutySelectedListener() {
                @Override
                public void onDutySelected(int position) {

                    if (boundType == 0) {// 选择开始节点
                        beginTimeText.setText(duties.get(position).getBeginTime());
                    } else {// 选择结束节点
                        if (StringUtils.isEmpty(duties.get(position).getEndTime())) {// 未结束班次默认时间到当前
                            // A chosen duty without an end time ends at the current moment. The
                            // shared dateHelper is switched to a date-time pattern so that
                            // getToday includes the time, and it is not switched back here.
                            dateHelper.setPattern("yyyy-MM-dd HH:mm:ss");
                            endDate = dateHelper.getToday();
                            endTimeText.setText(endDate);
                        } else {
                            endTimeText.setText(duties.get(position).getEndTime());
                        }
                    }

                }
            });
            // Dismissing without a choice leaves the bound as the plain date written by the date
            // picker.
            dutyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dutyDialog.show();
        }
    }
}

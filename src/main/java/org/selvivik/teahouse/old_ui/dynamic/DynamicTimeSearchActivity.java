/*
 * Collects report search filters (a date range plus an optional item type, price bounds,
 * percentage, order status and table) and returns them to the calling screen as result extras. The
 * caller picks which optional rows appear through boolean extras read in onCreate. onMenuOneClick
 * writes the same keys back, so a caller can pass a previous result straight in again. A preset
 * list fills both date fields at once. Each date picker sets one field and, when duty selection is
 * on, asks the server for that day's shifts so a shift time can replace the plain date.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Duty;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.old_ui.statistical.DutyDialog;
import org.selvivik.teahouse.ui.table.TableActivity;

public class DynamicTimeSearchActivity extends OldBaseActivity implements View
        .OnClickListener, ListDialog.OnItemChoseListener {

    /**
     * Request codes that let onActivityResult tell the three numeric input screens and the table
     * picker apart; they only need to differ from each other.
     */
    private static final int REQUEST_MIN_PRICE = 9001;
    private static final int REQUEST_MAX_PRICE = 9002;
    private static final int REQUEST_PERCENTAGE = 9003;
    private static final int REQUEST_TABLE = 9004;

    private TextView rangeText;
    private TextView startDateText;
    private TextView endDateText;

    private TextView typeText;
    private TextView minPriceText;
    private TextView maxPriceText;
    private TextView percentageText;
    private TextView orderStatusText;
    private TextView tableText;

    private DatePickerDialog datePickerDialog;
    /**
     * One list dialog is reused for time presets, item types and order statuses; its item count is
     * how itemChose tells which list was showing.
     */
    private ListDialog
            optionsDialog;
    private DutyDialog dutyDialog;
    private DateHelper dateFormatter;

    /**
     * The three option arrays must keep different lengths (12, 4 and 6), because itemChose
     * identifies the active list only by its size.
     */
    private String[] timeRangeOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "本季", "上季", "本年", "去年",
            "近七天", "近30天"};
    /**
     * Entry 0 is the catch-all choice; through position - 1 it maps to searchType -1, and entries
     * 1 to 3 map to searchType 0 to 2.
     */
    private String[] typeOptions = {"全部", "商品", "服务", "套餐"};
    /**
     * Same shift as typeOptions: position 0 gives orderStatus -1, and positions 1 to 5 give 0 to
     * 4.
     */
    private String[] orderStatusOptions = {"全部", "已结账", "挂账", "免单", "进行中", "已结束"};

    private String startDate = "";
    private String endDate = "";
    private int type = 0; //0:日，1:周，2:月，3：季，4：年
    /**
     * Offset of the chosen period from the current one: 0 for the current period, -1 for the
     * previous one, and -7 or -30 for the rolling day ranges set by itemChose.
     */
    private int decent = 0;
    /**
     * -1 marks "not set" in this and the following filter fields; for type and order status it is
     * also the first list entry, and for the numeric fields it is shown as an empty text.
     */
    private int searchType = -1;
    private float minPrice = -1;
    private float maxPrice = -1;
    private float percentage = -1;
    private int tableId = -1;
    private String tableName = "";
    private int orderStatus = -1;

    /**
     * These flags choose which optional rows are made visible and which extras are read and
     * returned; only the time range row defaults to on.
     */
    private boolean showPrice = false;
    private boolean showType = false;
    private boolean showOrderStatus = false;
    private boolean showTable = false;
    private boolean showRange = true;

    /**
     * When true, every date picked in a picker goes through requestDutyRange so a shift time can
     * replace the bare date.
     */
    private boolean choseDuty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        startDate = intent.getStringExtra("start");
        endDate = intent.getStringExtra("end");
        type = intent.getIntExtra("type", 0);
        decent = intent.getIntExtra("decent", 0);
        showType = intent.getBooleanExtra("showType", false);
        showPrice = intent.getBooleanExtra("showPrice", false);
        showOrderStatus = intent.getBooleanExtra("showOrderStatus", false);
        showTable = intent.getBooleanExtra("showTable", false);
        showRange = intent.getBooleanExtra("showRange", true);
        choseDuty = intent.getBooleanExtra("choseDuty", false);
        // Optional filters are read only when their row is shown, so a hidden filter keeps its -1
        // sentinel whatever the intent carries.
        if (showType) {
            searchType = intent.getIntExtra("searchType", -1);
        }
        if (showPrice) {
            minPrice = intent.getFloatExtra("min", -1);
            maxPrice = intent.getFloatExtra("max", -1);
            percentage = intent.getFloatExtra("percentage", -1);
        }
        if (showOrderStatus) {
            orderStatus = intent.getIntExtra("orderStatus", -1);
        }
        if (showTable) {
            tableId = intent.getIntExtra("tableId", -1);
            tableName = intent.getStringExtra("tableName");
        }
        // initView, both date pickers and itemChose all format dates through this one instance.
        if (dateFormatter == null) {
            dateFormatter = new DateHelper("yyyy-MM-dd");
        }
        setContentView(R.layout.activity_statistical_search);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("查询条件");
        setNavigationIcon(R.drawable.return_back);
        // Menu item one acts as the save action handled by onMenuOneClick.
        setMenuOneTitle("保存");
    }

    @Override
    public void initView() {
        findViewById(R.id.searchTimeRangeBtn).setOnClickListener(this);
        findViewById(R.id.beginSearchBtn).setOnClickListener(this);
        findViewById(R.id.endSearchBtn).setOnClickListener(this);
        findViewById(R.id.searchTypeBtn).setOnClickListener(this);
        findViewById(R.id.searchMinPriceBtn).setOnClickListener(this);
        findViewById(R.id.searchMaxPriceBtn).setOnClickListener(this);
        findViewById(R.id.searchPercentageBtn).setOnClickListener(this);
        findViewById(R.id.searchOrderStatusBtn).setOnClickListener(this);
        findViewById(R.id.searchTableBtn).setOnClickListener(this);

        rangeText = (TextView) findViewById(R.id.searchTimeRangeText);
        startDateText = (TextView) findViewById(R.id.beginSearchText);
        endDateText = (TextView) findViewById(R.id.endSearchText);
        typeText = (TextView) findViewById(R.id.searchTypeText);
        minPriceText = (TextView) findViewById(R.id.searchMinPriceText);
        maxPriceText = (TextView) findViewById(R.id.searchMaxPriceText);
        percentageText = (TextView) findViewById(R.id.searchPercentageText);
        orderStatusText = (TextView) findViewById(R.id.searchOrderStatusText);
        tableText = (TextView) findViewById(R.id.searchTableText);

        // If either incoming date is empty, both fields start on today, so a half-given range is
        // dropped rather than paired with today.
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            startDateText.setText(dateFormatter.getToday());
            endDateText.setText(dateFormatter.getToday());
        } else {
            startDateText.setText(startDate);
            endDateText.setText(endDate);
        }
        if (showType) {
            // searchType -1 shows typeOptions[0] and searchType 2 shows typeOptions[3]; valid
            // values are -1 to 2.
            typeText.setText(typeOptions[searchType + 1]);
            findViewById(R.id.searchTypeBtn).setVisibility(View.VISIBLE);
        }
        if (showPrice) {
            // Example: minPrice 12.5 shows "12.5", while the -1 sentinel shows an empty field
            // rather than "-1.0".
            minPriceText.setText(minPrice == -1 ? "" : "" + minPrice);
            maxPriceText.setText(maxPrice == -1 ? "" : "" + maxPrice);
            percentageText.setText(percentage == -1 ? "" : "" + percentage);
            findViewById(R.id.searchMinPriceBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.searchMaxPriceBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.searchPercentageBtn).setVisibility(View.VISIBLE);
        }
        if (showOrderStatus) {
            // Same offset as for the type: orderStatus -1 shows the first entry.
            orderStatusText.setText(orderStatusOptions[orderStatus + 1]);
            findViewById(R.id.searchOrderStatusBtn).setVisibility(View.VISIBLE);
        }
        if (showTable) {
            tableText.setText(tableName);
            findViewById(R.id.searchTableBtn).setVisibility(View.VISIBLE);
        }
        if (showRange) {
            findViewById(R.id.searchTimeRangeBtn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        // The dates are taken from the visible text, not from the startDate and endDate fields, so
        // a shift time appended by the duty lookup goes back to the caller too. Optional extras
        // are written only for visible rows, mirroring what onCreate reads.
        super.onMenuOneClick(item);
        Intent intent = new Intent();
        intent.putExtra("start", startDateText.getText().toString());
        intent.putExtra("end", endDateText.getText().toString());
        intent.putExtra("type", type);
        intent.putExtra("decent", decent);
        if (showType) {
            intent.putExtra("searchType", searchType);
        }
        if (showPrice) {
            intent.putExtra("min", minPrice);
            intent.putExtra("max", maxPrice);
            intent.putExtra("percentage", percentage);
        }
        if (showOrderStatus) {
            intent.putExtra("orderStatus", orderStatus);
        }
        if (showTable) {
            intent.putExtra("tableId", tableId);
            intent.putExtra("tableName", tableName);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchTimeRangeBtn:
                // The first list button pressed creates the dialog with its options and listener;
                // later presses only swap its items, so the listener stays attached.
                if (optionsDialog == null) {
                    optionsDialog = new ListDialog(this, timeRangeOptions);
                    optionsDialog.setListener(this);
                } else {
                    optionsDialog.clearItems();
                    optionsDialog.addItemsFromArray(timeRangeOptions);
                }
                optionsDialog.show();
                break;
            case R.id.beginSearchBtn:
                // The picker opens on the date currently shown, split into year, month and day by
                // dateFormatter.
                String beginDate = startDateText.getText().toString();
                datePickerDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog
                        .OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startDateText.setText(dateFormatter.formatDate(year, month,
                                dayOfMonth));
                        if (choseDuty) {
                            // Index 0 tells requestDutyRange and showDutyChooser to write the
                            // start field.
                            requestDutyRange(startDateText.getText().toString(), 0);
                        }
                    }
                }, dateFormatter.getYearOf(beginDate), dateFormatter
                        .getMonthOf(beginDate), dateFormatter
                        .getDayOfMonthOf(beginDate));
                // The max date is the current moment, so no day after today can be picked for the
                // start.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.endSearchBtn:
                // This local shadows the endDate field, which stays untouched here.
                String endDate = endDateText.getText().toString();
                datePickerDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog
                        .OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endDateText.setText(dateFormatter.formatDate(year, month,
                                dayOfMonth));
                        if (choseDuty) {
                            // Index 1 targets the end field.
                            requestDutyRange(endDateText.getText().toString(), 1);
                        }
                    }
                }, dateFormatter.getYearOf(endDate), dateFormatter
                        .getMonthOf(endDate), dateFormatter
                        .getDayOfMonthOf(endDate));
                // The same limit applies to the end date, so no day after today can be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.searchTypeBtn:
                if (optionsDialog == null) {
                    optionsDialog = new ListDialog(this, typeOptions);
                    optionsDialog.setListener(this);
                } else {
                    optionsDialog.clearItems();
                    optionsDialog.addItemsFromArray(typeOptions);
                }
                optionsDialog.show();
                break;
            case R.id.searchMinPriceBtn:
                // InputTextActivity gets a title, a hint, a decimal number input type and the
                // current text as its starting value; its answer arrives in onActivityResult under
                // REQUEST_MIN_PRICE.
                startActivityForResult(new Intent(this, InputTextActivity.class).putExtra("title", "最低价")
                        .putExtra("hint", "请输入最低价").putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType
                                .TYPE_NUMBER_FLAG_DECIMAL).putExtra("text", String.valueOf(minPriceText.getText
                        ())), REQUEST_MIN_PRICE);
                break;
            case R.id.searchMaxPriceBtn:
                startActivityForResult(new Intent(this, InputTextActivity.class).putExtra("title", "最高价")
                        .putExtra("hint", "请输入最高价").putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType
                                .TYPE_NUMBER_FLAG_DECIMAL).putExtra("text", String.valueOf(maxPriceText.getText
                        ())), REQUEST_MAX_PRICE);
                break;
            case R.id.searchPercentageBtn:
                // The hint asks for a whole percentage, so the value is stored as typed, e.g. 50
                // for half, not 0.5.
                startActivityForResult(new Intent(this, InputTextActivity.class).putExtra("title", "提成比列")
                        .putExtra("hint", "请输入提成比例(例如:50%输入50)").putExtra("type", InputType.TYPE_CLASS_NUMBER |
                                InputType.TYPE_NUMBER_FLAG_DECIMAL).putExtra("text", String.valueOf
                        (percentageText.getText())), REQUEST_PERCENTAGE);
                break;
            case R.id.searchOrderStatusBtn:
                if (optionsDialog == null) {
                    optionsDialog = new ListDialog(this, orderStatusOptions);
                    optionsDialog.setListener(this);
                } else {
                    optionsDialog.clearItems();
                    optionsDialog.addItemsFromArray(orderStatusOptions);
                }
                optionsDialog.show();
                break;
            case R.id.searchTableBtn:
                // isChoice asks the table screen for a selection; onActivityResult reads tableId
                // and tableName from its result.
                startActivityForResult(new Intent(this, TableActivity.class).putExtra("isChoice", true),
                        REQUEST_TABLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String result;
            switch (requestCode) {
                case REQUEST_MIN_PRICE:
                    result = data.getStringExtra("resultText");
                    minPrice = Float.parseFloat(result);
                    minPriceText.setText(result);
                    break;
                case REQUEST_MAX_PRICE:
                    result = data.getStringExtra("resultText");
                    maxPrice = Float.parseFloat(result);
                    maxPriceText.setText(result);
                    break;
                case REQUEST_PERCENTAGE:
                    result = data.getStringExtra("resultText");
                    percentage = Float.parseFloat(result);
                    percentageText.setText(result);
                    break;
                case REQUEST_TABLE:
                    tableId = data.getIntExtra("tableId", -1);
                    tableName = data.getStringExtra("tableName");
                    tableText.setText(tableName);
                    break;
            }
        }
    }

    @Override
    public void itemChose(int position) {
        if (optionsDialog.getItems().size() == typeOptions.length) {
            searchType = position - 1;
            typeText.setText(optionsDialog.getItem(position));
        } else if (optionsDialog.getItems().size() == orderStatusOptions.length) {
            orderStatus = position - 1;
            orderStatusText.setText(optionsDialog.getItem(position));
        } else {
            // Each preset sets both date fields together with type (0 day, 1 week, 2 month, 3
            // quarter, 4 year, 5 rolling days) and decent; the period bounds come from
            // dateFormatter.
            rangeText.setText(timeRangeOptions[position]);
            switch (position) {
                case 0://当日
                    decent = 0;
                    type = 0;
                    startDateText.setText(dateFormatter.getToday());
                    endDateText.setText(dateFormatter.getToday());
                    break;
                case 1://昨日
                    decent = -1;
                    type = 0;
                    startDateText.setText(dateFormatter.getYesterday());
                    endDateText.setText(dateFormatter.getYesterday());
                    break;
                case 2://本周
                    decent = 0;
                    type = 1;
                    startDateText.setText(dateFormatter.getCurrentWeekStart());
                    endDateText.setText(dateFormatter.getCurrentWeekEnd());
                    break;
                case 3://上周
                    decent = -1;
                    type = 1;
                    startDateText.setText(dateFormatter.getPreviousWeekStartByOffset());
                    endDateText.setText(dateFormatter.getLastWeekEnd());
                    break;
                case 4://本月
                    decent = 0;
                    type = 2;
                    startDateText.setText(dateFormatter.getFirstDayOfMonth());
                    endDateText.setText(dateFormatter.getLastDayOfMonth());
                    break;
                case 5://上月
                    decent = -1;
                    type = 2;
                    startDateText.setText(dateFormatter.getFirstDayOfLastMonth());
                    endDateText.setText(dateFormatter.getLastMonthEnd());
                    break;
                case 6://本季
                    decent = 0;
                    type = 3;
                    startDateText.setText(dateFormatter.getQuarterStart());
                    endDateText.setText(dateFormatter.getQuarterEnd());
                    break;
                case 7://上季
                    decent = -1;
                    type = 3;
                    startDateText.setText(dateFormatter.getPreviousQuarterStart());
                    endDateText.setText(dateFormatter.getPreviousQuarterEnd());
                    break;
                case 8://本年
                    decent = 0;
                    type = 4;
                    startDateText.setText(dateFormatter.getYearStart());
                    endDateText.setText(dateFormatter.getYearEnd());
                    break;
                case 9://去年
                    decent = -1;
                    type = 4;
                    startDateText.setText(dateFormatter.getLastYearStart());
                    endDateText.setText(dateFormatter.getLastYearEnd());
                    break;
                // Rolling ranges use type 5, and decent holds the day count: position 10 gives
                // decent -7, a start 7 days before today and an end of today.
                case 10:
                    decent = -7;
                    type = 5;
                    startDateText.setText(dateFormatter.getDateByOffset(-7));
                    endDateText.setText(dateFormatter.getToday());
                    break;
                case 11:
                    decent = -30;
                    type = 5;
                    startDateText.setText(dateFormatter.getDateByOffset(-30));
                    endDateText.setText(dateFormatter.getToday());
                    break;
            }
        }
    }

    /**
     * Asks the server for the shifts (Duty rows) on the given date; index 0 targets the start
     * field and 1 the end field. The loading dialog is shown when the request starts and dismissed
     * when it finishes. With no shifts the field keeps the date and gains a day-boundary time;
     * with shifts the choice goes to showDutyChooser. Errors are ignored, leaving the plain date.
     */
    private void requestDutyRange(final String date, final int index) {
        ReportApi.getDutys(this, 1, date, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject object = response.optJSONObject("data");
                if (object != null) {
                    try {
                        // Only the rows array inside the data object is mapped; an IOException
                        // here leaves the field as the picker set it.
                        List<Duty> duties = JsonMapper.getObjectMapper().readValue(object.optJSONArray
                                ("rows").toString(), new TypeReference<List<Duty>>() {
                        });
                        // With no shifts, a start date D becomes "D 00:00:00" and an end date D
                        // becomes "D 23:59:59", so the whole day is covered.
                        if (duties == null || duties.isEmpty()) {
                            if (index == 0) {
                                startDateText.setText(date + " 00:00:00");
                            } else {
                                endDateText.setText(date + " 23:59:59");
                            }
                        } else {
                            showDutyChooser(duties, index);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }


    /**
     * A single shift is applied at once without a dialog; several shifts open DutyDialog, whose
     * selection fills the same field. The dialog is created once and cleared before each new list.
     */
    private void showDutyChooser(final List<Duty> duties, final int index) {
        if (dutyDialog == null) {
            dutyDialog = new DutyDialog(this);
        }
        if (duties.size() == 1) {
            Duty duty = duties.get(0);
            if (index == 0) {
                startDateText.setText(duty.getBeginTime());
            } else {
                // A shift with no end time counts as still open, so the end field gets the end of
                // the picked day instead.
                if (StringUtils.isEmpty(duty.getEndTime())) {
                    endDateText.setText(endDateText.getText().toString() + " 23:59:59");
                } else {
                    endDateText.setText(duty.getEndTime());
                }
            }
        } else {
            dutyDialog.clear();
            dutyDialog.setDuties(duties);
            dutyDialog.setTitleText(index == 0 ? "请选择一个班次作为开始时间" :"请选择一个班次作为结束时间");

            dutyDialog.setOnDutySelectedListener(new DutyDialog.OnDutySelectedListener() {
                @Override
                public void onDutySelected(int position) {
                    if (index == 0) {
                        startDateText.setText(duties.get(position).getBeginTime());
                    } else {
                        // In the dialog an open shift takes the current date and time instead: the
                        // pattern is switched to one with hours, minutes and seconds before
                        // getToday, and the endDate field is updated as well as the text.
                        // dateFormatter is the one instance used for all dates here, so the new
                        // pattern applies to its later calls too.
                        if (StringUtils.isEmpty(duties.get(position).getEndTime())) {
                            dateFormatter.setPattern("yyyy-MM-dd HH:mm:ss");
                            endDate = dateFormatter.getToday();
                            endDateText.setText(endDate);
                        } else {
                            endDateText.setText(duties.get(position).getEndTime());
                        }
                    }
                }
            });
            dutyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dutyDialog.show();
        }
    }
}

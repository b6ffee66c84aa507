/*
 * Lets the user edit a ReportSearchVo filter for the operation log and hand it back to the caller.
 * The criteria arrive in the launching intent under "data" and are shown in the views by initData.
 * The radio group, the date pickers and the list dialogs change them in place, and they are
 * returned as the result under the same key from onMenuOneClick. Users and tables are fetched from
 * the server on the first tap of their buttons and kept in parallel object and name lists, each
 * with a "全部" entry of id -1 at index 0. One ListDialog instance serves the type, user and table
 * pickers, and each opening clears its items and replaces its listener.
 */
package org.selvivik.teahouse.old_ui.log;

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

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.entity.old.Users;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.vo.ReportSearchVo;

/**
 * 操作日志 - 查询
 *
 */
public class LogSearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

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
    @BindView(R.id.searchUserText)
    TextView searchUserText;
    @BindView(R.id.searchTypeText)
    TextView searchTypeText;
    @BindView(R.id.searchTableText)
    TextView searchTableText;

    /**
     * Filter being edited: null until initViews reads it, and then read and changed directly by
     * initData, every click handler and both load callbacks.
     */
    private ReportSearchVo searchCriteria;
    private DateHelper dateFormatter;
    /**
     * Parallel to typeIds: a dialog position indexes both arrays, so the two must keep the same
     * length and order; position 0 pairs with -1, the value the rest of the class treats as no
     * filter.
     */
    private String[] typeNames = { "全部", "商品", "服务", "套餐", "会员", "订单", "打印", "用户" };
    private int[] typeIds = { -1, 0, 1, 3, 5, 6, 7, 9 };
    /**
     * userList and tableList stay null until a load succeeds, and the click handlers use that null
     * to decide whether to fetch; userNames and tableNames mirror them index for index for the
     * dialog.
     */
    private List<Users> userList;
    private List<Table> tableList;
    private List<String> userNames;
    private List<String> tableNames;
    /**
     * Created lazily by ensureToast and reused by all three pickers.
     */
    private ListDialog listDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_search;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Cast without a null check: the caller must pass a ReportSearchVo under "data", since
        // initData and every handler dereference it.
        searchCriteria = (ReportSearchVo) intent.getSerializableExtra("data");
        if (dateFormatter == null) {
            dateFormatter = new DateHelper("yyyy-MM-dd");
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
        // Hands the edited criteria back under the same "data" key they were read from, with
        // RESULT_OK, and closes the screen.
        Intent intent = new Intent();
        intent.putExtra("data", searchCriteria);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {

        // The listener is attached before the switch below so that setChecked, when it changes the
        // selection, runs onCheckedChanged and fills the dates; for types 0 to 3 that replaces any
        // incoming begin and end times with the current day, week, month or year.
        searchRadioGroup.setOnCheckedChangeListener(this);

        // A time type outside 0 to 4 checks no button and leaves the date buttons in their layout
        // state.
        int type = searchCriteria.getTimeType();
        switch (type) {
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
                // The custom range shows the two date buttons here as well as in onCheckedChanged.
                searchBeginTimeBtn.setVisibility(View.VISIBLE);
                searchEndTimeBtn.setVisibility(View.VISIBLE);
                break;
        }

        // -1 means no filter; in that case the label keeps the text the layout gives it.
        if (searchCriteria.getUserId() != -1) {
            searchUserText.setText(searchCriteria.getUserName());
        }
        if (searchCriteria.getTypeId() != -1) {
            searchTypeText.setText(searchCriteria.getTypeName());
        }
        if (searchCriteria.getTableId() != -1) {
            searchTableText.setText(searchCriteria.getTableName());
        }
    }

    /**
     * Overwrites begin and end for preset types 0 to 3 from the current date, then shows the
     * stored range in both labels. For type 4 or any other value the stored times are kept, so a
     * custom range is changed only by the date pickers. For example, type 2 sets begin to the
     * month's first day and end to its last.
     */
    private void applyTimeRange(int type) {
        switch (type) {
            case 0:
                searchCriteria.setBeginTime(dateFormatter.getToday());
                searchCriteria.setEndTime(dateFormatter.getToday());
                break;
            case 1:
                searchCriteria.setBeginTime(dateFormatter.getCurrentWeekStart());
                searchCriteria.setEndTime(dateFormatter.getCurrentWeekEnd());
                break;
            case 2:
                searchCriteria.setBeginTime(dateFormatter.getFirstDayOfMonth());
                searchCriteria.setEndTime(dateFormatter.getLastDayOfMonth());
                break;
            case 3:
                searchCriteria.setBeginTime(dateFormatter.getYearStart());
                searchCriteria.setEndTime(dateFormatter.getYearEnd());
                break;
        }
        searchBeginTimeText.setText(searchCriteria.getBeginTime());
        searchEndTimeText.setText(searchCriteria.getEndTime());
    }

    @OnClick({ R.id.searchTypeBtn, R.id.searchBeginTimeBtn, R.id.searchEndTimeBtn, R.id.searchUserBtn, R.id.searchTableBtn })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBeginTimeBtn: {
                // The picker opens on the date currently shown in the label, parsed back through
                // dateFormatter, so the label text is what seeds it.
                String beginTime = searchBeginTimeText.getText().toString();
                DatePickerDialog dataDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month,
                                          int day) {
                        // The criteria copy the label's text, so label and criteria hold the same
                        // formatted string.
                        searchBeginTimeText.setText(dateFormatter.formatDate(year, month, day));
                        searchCriteria.setBeginTime(searchBeginTimeText.getText()
                                .toString());
                    }
                }, dateFormatter.getYearOf(beginTime), dateFormatter.getMonthOf(beginTime), dateFormatter.getDayOfMonthOf(beginTime));

                // Dates after the current moment cannot be picked.
                dataDialog.getDatePicker()
                        .setMaxDate(System.currentTimeMillis());
                dataDialog.show();
                break;
            }

            case R.id.searchEndTimeBtn: {
                // Same flow as the begin picker, reading and writing the end time instead.
                String endTime = searchEndTimeText.getText().toString();
                DatePickerDialog dataDialog = new DatePickerDialog(this, R.style.MyTimePick, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month,
                                          int day) {
                        searchEndTimeText.setText(dateFormatter.formatDate(year, month, day));
                        searchCriteria.setEndTime(searchEndTimeText.getText()
                                .toString());
                    }
                }, dateFormatter.getYearOf(endTime), dateFormatter.getMonthOf(endTime), dateFormatter.getDayOfMonthOf(endTime));

                dataDialog.getDatePicker()
                        .setMaxDate(System.currentTimeMillis());
                dataDialog.show();
                break;
            }

            case R.id.searchTypeBtn: {
                // Creates the shared dialog if needed; clearing first drops items left by the user
                // or table picker, and setListener replaces their listener.
                ensureToast();
                listDialog.clearItems();
                listDialog.addItemsFromArray(typeNames);
                listDialog.setListener(new ListDialog.OnItemChoseListener() {

                    @Override
                    public void itemChose(int position) {
                        searchTypeText.setText(listDialog.getItem(position));
                        // position indexes the parallel arrays directly, so choosing the first row
                        // stores typeId -1.
                        searchCriteria.setTypeId(typeIds[position]);
                        searchCriteria.setTypeName(typeNames[position]);
                    }
                });
                listDialog.show();

                break;
            }

            case R.id.searchUserBtn: {
                // The first tap only starts the fetch, and loadUsers opens the dialog itself once
                // data arrives. If the fetch fails or returns no "data" array, userList stays null
                // and the next tap fetches again.
                if (userList == null) {
                    loadUsers();
                    return;
                }

                ensureToast();
                listDialog.clearItems();
                listDialog.addItems(userNames);
                listDialog.setListener(new ListDialog.OnItemChoseListener() {

                    @Override
                    public void itemChose(int position) {
                        searchUserText.setText(listDialog.getItem(position));
                        // userList and userNames share indices, so position maps to the same user
                        // whose name was shown.
                        Users users = userList.get(position);
                        searchCriteria.setUserId(users.getUserId());
                        searchCriteria.setUserName(users.getUserName());
                    }
                });
                listDialog.show();
                break;
            }

            case R.id.searchTableBtn: {
                // Same lazy fetch as for users: loadTables opens the dialog on success.
                if (tableList == null) {
                    loadTables();
                    return;
                }

                ensureToast();
                listDialog.clearItems();
                listDialog.addItems(tableNames);
                listDialog.setListener(new ListDialog.OnItemChoseListener() {

                    @Override
                    public void itemChose(int position) {
                        searchTableText.setText(listDialog.getItem(position));
                        Table table = tableList.get(position);
                        searchCriteria.setTableId(table.getTableId());
                        searchCriteria.setTableName(table.getTableName());
                    }
                });
                listDialog.show();
                break;
            }
        }
    }

    /**
     * Creates the shared dialog on first use with an empty item list; later calls keep the same
     * instance.
     */
    private void ensureToast() {
        if (listDialog == null) {
            listDialog = new ListDialog(this, new ArrayList<String>());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Starting from the stored type means a checked id that matches no case keeps the previous
        // type.
        int timeType = searchCriteria.getTimeType();
        // Both date buttons are hidden first and shown again only in the custom case, so switching
        // away from it always hides them.
        searchBeginTimeBtn.setVisibility(View.GONE);
        searchEndTimeBtn.setVisibility(View.GONE);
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
            case R.id.searchTime:
                timeType = 4;
                searchBeginTimeBtn.setVisibility(View.VISIBLE);
                searchEndTimeBtn.setVisibility(View.VISIBLE);
                break;
        }

        // applyTimeRange reads only its argument, so storing the type afterwards does not change
        // which range is applied.
        applyTimeRange(timeType);

        searchCriteria.setTimeType(timeType);
    }

    private void loadUsers() {
        UserApi2.getStaffByType(this, "0,1,2,3", new ApiClient.SimpleApiCallback() {

            // onStart and onFinish bracket the request with the loading indicator.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        // userList is replaced only when parsing succeeds; on IOException it keeps
                        // its earlier value (null on the first load) and no dialog is shown.
                        userList = JsonMapper.getObjectMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<Users>>() {
                                });
                        // An extra entry with id -1 is inserted at index 0, so choosing the first
                        // row clears the user filter. Every server user moves down by one, and
                        // userNames follows because it is built after the insert.
                        Users user = new Users();
                        user.setUserId(-1);
                        user.setUserName("全部");
                        userList.add(0, user);
                        userNames = new ArrayList<>();
                        for (Users o : userList) {
                            userNames.add(o.getUserName());
                        }

                        // Repeats the searchUserBtn dialog setup so the list opens right after the
                        // first fetch without a second tap.
                        ensureToast();
                        listDialog.clearItems();
                        listDialog.addItems(userNames);
                        listDialog.setListener(new ListDialog.OnItemChoseListener() {

                            @Override
                            public void itemChose(int position) {
                                searchUserText.setText(listDialog.getItem(position));
                                Users user = userList.get(position);
                                searchCriteria.setUserId(user.getUserId());
                                searchCriteria.setUserName(user.getUserName());
                            }
                        });
                        listDialog.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void loadTables() {
        TableApi.getAllTables(this, new ApiClient.SimpleApiCallback() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        // Same parsing and -1 "全部" prefix as loadUsers, keeping tableList and
                        // tableNames aligned by index; on IOException tableList keeps its earlier
                        // value.
                        tableList = JsonMapper.getObjectMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<Table>>() {
                                });
                        Table table = new Table();
                        table.setTableId(-1);
                        table.setTableName("全部");
                        tableList.add(0, table);
                        tableNames = new ArrayList<>();

                        for (Table o : tableList) {
                            tableNames.add(o.getTableName());
                        }
                        // Opens the table list at once after the first fetch, mirroring the
                        // searchTableBtn branch.
                        ensureToast();
                        listDialog.clearItems();
                        listDialog.addItems(tableNames);
                        listDialog.setListener(new ListDialog.OnItemChoseListener() {

                            @Override
                            public void itemChose(int position) {
                                searchTableText.setText(listDialog.getItem(position));
                                Table table = tableList.get(position);
                                searchCriteria.setTableId(table.getTableId());
                                searchCriteria.setTableName(table.getTableName());
                            }
                        });
                        listDialog.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}

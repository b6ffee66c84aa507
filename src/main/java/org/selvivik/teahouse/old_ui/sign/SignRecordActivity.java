/*
 * Shows a calendar that marks days having work records and, under it, the records of one chosen
 * day. initViews reads the intent's "id" and "name" and builds the date format; initMenu picks the
 * title from them, and initData wires the calendar and list and requests both the marked days for
 * the calendar's range and today's records. Tapping a day clears the list and requests that day's
 * records. ensureToast requests the marked days again and empties the list.
 */
package org.selvivik.teahouse.old_ui.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SignRecordAdapter;
import org.selvivik.teahouse.entity.old.StaffWorkRecord;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.utils.view.calendar.CalendarView;

public class SignRecordActivity extends BaseActivity implements RecyclerItemListener, CalendarView.OnTimeChangeListener {
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.recycle)
    RecyclerView recycle;

    /**
     * Every date sent to the server goes through this yyyy-MM-dd format.
     */
    private SimpleDateFormat dateFormat;
    private SignRecordAdapter adapter;
    /**
     * -1 when the intent has no "id"; the title then becomes the fixed history title, and -1 is
     * still passed to the API.
     */
    private int staffId;
    private String staffName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_record;
    }

    @Override
    public void initViews() {
        // initMenu and initData rely on the fields set here, so this has to run before them.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        staffId = getIntent().getIntExtra("id", -1);
        staffName = getIntent().getStringExtra("name");
    }

    @Override
    public void initMenu() {
        if (staffId == -1)
            setToolbarTitle("历史考勤");
        else
            setToolbarTitle(staffName);

        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        calendarView.setItemClickLitener(this);
        calendarView.setTimeChangeListener(this);
        adapter = new SignRecordAdapter();
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.addItemDecoration(new ListDividerDecoration(this, 1));
        recycle.setAdapter(adapter);
        // Two separate requests, each showing and hiding the loading indicator on its own.
        loadMonthRecords();
        loadDayRecords(dateFormat.format(new Date()));
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The old rows are cleared before the request so the previous day's records aren't shown
        // while the new ones load.
        String date = dateFormat.format(calendarView.getCalendarAt(position).getTime());
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadDayRecords(date);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void ensureToast() {
        loadMonthRecords();
        adapter.clearData();
        adapter.notifyDataSetChanged();
    }

    private void loadMonthRecords() {
        // The range runs from the calendar's start date to its end date.
        TableApi.getWorkRecord(this,
                staffId,
                dateFormat.format(calendarView.getStartDate()),
                dateFormat.format(calendarView.getEndDate()), new ApiClient.ApiCallback() {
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
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(JSONObject resp) {
                        JSONArray data = resp.optJSONArray("data");
                        if (data != null) {
                            // The "time" strings of the returned records; duplicates collapse, and
                            // an entry without "time" adds an empty string.
                            Set<String> set = new HashSet<String>();
                            for (int i = 0; i < data.length(); i++)
                                set.add(data.optJSONObject(i).optString("time"));

                            // The calendar uses this set to mark days that have records.
                            calendarView.setRecordSet(set);
                        }
                    }
                });
    }

    private void loadDayRecords(String time) {
        TableApi.getWorkRecordHistory(this, staffId, time, new ApiClient.ApiCallback() {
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
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JSONObject resp) {
                JSONArray data = resp.optJSONArray("data");
                if (data != null) {
                    try {
                        List<StaffWorkRecord> list = JsonMapper.getObjectMapper().readValue(data.toString(),
                                new TypeReference<List<StaffWorkRecord>>() {
                                });
                        // Replaces the list rather than appending, so tapping the same day twice
                        // shows its records once.
                        adapter.clearData();
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

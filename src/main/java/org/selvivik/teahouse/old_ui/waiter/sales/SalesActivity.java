/*
 * Lists the logged-in staff member's past performance records and opens a detail screen for the
 * tapped month. A refresh fetches the history for the staff value stored in AppPrefs, maps the
 * response's "data" array to AchievementResult objects and hands them to the base recycler
 * activity. Load-more is switched off, so one request fills the whole list. A row click turns its
 * "yyyy-MM" time into the first and last day of that month and passes them, with the user id, name
 * and type from AppPrefs, to AchievementActivity.
 */
package org.selvivik.teahouse.old_ui.waiter.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SalesAdapter;
import org.selvivik.teahouse.entity.old.AchievementResult;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.old_ui.statistical.StatisticalActivity;
import org.selvivik.teahouse.ui.achievement.AchievementActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class SalesActivity extends BaseRecyclerActivity<AchievementResult> {

    /**
     * Set only by createAdapter and read in onItemClick to get the clicked row's item.
     */
    private SalesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Assigns and returns in one expression, so the base class and this activity use the same
        // adapter instance.
        return adapter = new SalesAdapter();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Paging is off, which is why onLoadMore can stay empty.
        return false;
    }

    @Override
    public void onRefresh() {
        // A refresh is the only path that loads data on this screen.
        loadData();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        // The item's time must be month-only text; anything unparsable throws ParseException,
        // which is logged below, and no screen opens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        try {
            Intent intent = new Intent(this, StatisticalActivity.class);
            Date date = format.parse(((AchievementResult) adapter.getItem(i)).getTime());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // setTime replaces the whole date and time of the calendar.
            calendar.setTime(date);
            // Moving to day 1 gives the start of the selected month.
            calendar.set(Calendar.DAY_OF_MONTH,1);
            ReportSearchVo reportSearchVo = new ReportSearchVo();
            reportSearchVo.setBeginTime(format2.format(calendar.getTime()));
            // last day of the selected month
            calendar.add(Calendar.MONTH, 1);
            // Adding a month and then subtracting a day copes with months of any length: from day
            // 1 of a 30-day month, +1 month reaches day 1 of the next month and -1 day lands on
            // day 30.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            reportSearchVo.setEndTime(format2.format(calendar.getTime()));
            Intent secondStep = new Intent(this,AchievementActivity.class);
            secondStep.putExtra("data",reportSearchVo);
            // The stored user id must be a decimal integer string, because only ParseException is
            // caught here.
            int staffId = Integer.parseInt(AppPrefs.getUserId(this));
            secondStep.putExtra("waiterId",staffId);
            secondStep.putExtra("userName",AppPrefs.getUserName(this));
            secondStep.putExtra("staffType",AppPrefs.getUserType(this));
            startActivity(secondStep);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View view, int i) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle("历史绩效");
        setNavigationIcon(R.drawable.return_back);
    }

    private void loadData() {
        // On error the spinner stops and the list keeps its previous contents.
        TableApi.getAchievementHistory(this, AppPrefs.getUserStaff(this), new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject callback) {
                // If the response has no "data" array, the list is left as it was.
                JSONArray data = callback.optJSONArray("data");
                if (data != null) {
                    try {
                        // Jackson maps each array element to an AchievementResult; if mapping
                        // fails, the IOException skips setData and the old rows stay.
                        List<AchievementResult> datas = JsonMapper.getObjectMapper().readValue(data.toString(), new TypeReference<List<AchievementResult>>(){});
                        stopLoadMore();
                        // The new list is set before setRefreshing(false) ends the spinner.
                        setData(datas);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

/*
 * Shows a refreshable list of staff work records with no paging, refilled completely by each
 * TableApi.getStaffWork call. Tapping a record opens SignRecordActivity for that record's staff id
 * and name, while the menu item opens it with no extras.
 */
package org.selvivik.teahouse.old_ui.sign;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SignIndexAdapter;
import org.selvivik.teahouse.entity.old.StaffWorkRecord;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;

public class SignIndexActivity extends BaseRecyclerActivity<StaffWorkRecord> {
    /**
     * Kept so a click can fetch the record at its position.
     */
    private SignIndexAdapter adapter;

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new SignIndexAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Only pull-to-refresh loads data; onLoadMore does nothing.
        return false;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        StaffWorkRecord record = (StaffWorkRecord) adapter.getItem(position);
        // Passes the extras "id" and "name" that SignRecordActivity reads.
        startActivity(new Intent(this, SignRecordActivity.class).putExtra("id", record.getStaffId()).putExtra("name", record.getUserName()));
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle("当班考勤");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("历史考勤");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Without extras SignRecordActivity gets an id of -1 and uses its fixed title.
        startActivity(new Intent(this, SignRecordActivity.class));
    }

    private void loadRecords() {
        TableApi.getStaffWork(this, new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                // Stops the refresh indicator when the request fails.
                setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject resp) {
                JSONArray records = resp.optJSONArray("data");
                if (records != null) {
                    try {
                        // The whole parsed list replaces the shown data through setData, since
                        // nothing is paged.
                        List<StaffWorkRecord> list = JsonMapper.getObjectMapper().readValue(records.toString(),
                                new TypeReference<List<StaffWorkRecord>>() {
                                });
                        // Only runs when "data" is present and parses. The refresh state is
                        // cleared after this block in every case.
                        stopLoadMore();
                        setData(list);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                setRefreshing(false);
            }
        });
    }
}

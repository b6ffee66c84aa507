/*
 * Lists the tap entries of one kind, picked by the int "type" extra, in a pull-to-refresh recycler
 * that never pages. Each refresh fetches the full list through TeahouseApi.getTaps and replaces
 * the adapter data. Tapping an editable entry, or the toolbar add icon, opens TapAddActivity for a
 * result. Whenever that activity returns, this screen sets its own result to OK and reloads, so
 * its caller can tell that the list may have changed.
 */
package org.selvivik.teahouse.old_ui.tap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.TapAdapter;
import org.selvivik.teahouse.entity.old.Tap;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class TapActivity extends BaseRecyclerActivity<Tap> {

    /**
     * Read in onCreate with 0 as the default; 0 is also the value that makes every entry editable
     * in onItemClick.
     */
    private int type;
    private TapAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so any callback the base class makes while it is being
        // created sees the requested type instead of 0.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Taps come back as one complete list, so paging is off and onLoadMore stays empty.
        return false;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Kept in a field so that onItemClick can look up the tapped Tap by its position.
        adapter = new TapAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        loadTaps();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int groupPosition) {
        Tap tap = adapter.getItem(groupPosition);
        // Built-in tags of other staff cannot be edited
        if (type == 0 || tap.getStaffId() == AppPrefs.getUserStaff(this)) {
            // Passes the Tap itself as the "data" extra, which TapAddActivity treats as edit mode;
            // request code 1 is not checked when the result comes back.
            startActivityForResult(new Intent(TapActivity.this, TapAddActivity.class).putExtra("data", (Serializable) adapter.getItem(groupPosition)), 1);
        } else {
            showToast("系统自带标签不能修改");
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int groupPosition) {

    }

    @Override
    public void initToolbar() {
        // A type of 0 picks the first title and any other value picks the second.
        setToolbarTitle(type == 0 ? "点单备注" : "删单标签");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.add);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Sends only "type" and no "data", so TapAddActivity opens in add mode and creates the
        // entry under this list's type.
        startActivityForResult(new Intent(TapActivity.this, TapAddActivity.class).putExtra("type", type), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result code, including a cancelled child, so the caller always gets
        // RESULT_OK and the list always reloads.
        setResult(RESULT_OK);
        refreshData();
    }

    private void loadTaps() {
        TeahouseApi.getTaps(this, type, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when "data" is missing or is not an array; the list and
                // the spinner are then left as they are.
                JSONArray dataSet = response.optJSONArray("data");
                if (dataSet != null) {
                    try {
                        // Jackson maps the array into Tap objects; on a parse failure the
                        // exception is only printed and the spinner keeps running.
                        List<Tap> items = JsonMapper.getObjectMapper().readValue(dataSet.toString(), new TypeReference<List<Tap>>() {
                        });

                        stopLoadMore();
                        setData(items);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only the spinner is stopped; the previous items stay on screen.
                setRefreshing(false);
            }
        });
    }
}

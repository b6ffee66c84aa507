/*
 * Shows a paged list of Dynamic records fetched through ReportApi.getDynamic, filtered by type,
 * date range and table id taken from the fragment arguments. Refresh resets the page counter to 1
 * and load-more advances it, and both go through loadData. Its callback replaces the list on page
 * 1, hands later pages to setData, and on page 1 broadcasts the response's totals over EventBus.
 * In search mode a DynamicSearchEvent can replace the filters at runtime and start a fresh load.
 * The fragment stays registered on the default EventBus from onCreate until onDestroy.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseListFragment;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.adapter.DynamicAdapter;
import org.selvivik.teahouse.entity.old.Dynamic;
import org.selvivik.teahouse.event.DynamiPayoutEvent;
import org.selvivik.teahouse.event.DynamicEvent;
import org.selvivik.teahouse.event.DynamicSearchEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;

public class DynamicListFragment extends BaseListFragment<Dynamic> {
    /**
     * 1-based page number sent with each request. It is read again when the response arrives, to
     * decide whether to clear the list and post the summary events.
     */
    private int page = 1;
    private String startDate;
    private String endDate;
    private int type;
    private boolean isSearch = false;
    private int tableId = -1;
    private DynamicAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments are required: getArguments returns null when none were set, and the reads
        // below would then throw a NullPointerException.
        Bundle bundle = getArguments();
        isSearch = bundle.getBoolean("isSearch");
        startDate = bundle.getString("start");
        endDate = bundle.getString("end");
        // A missing "type" or "tableId" falls back to -1, which is sent to the request unchanged.
        type = bundle.getInt("type", -1);
        tableId = bundle.getInt("tableId", -1);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter = new DynamicAdapter();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The item is cast from the adapter's getItem result, and its order id and table name
        // travel as the extras "id" and "tableName".
        Dynamic item = (Dynamic) adapter.getItem(position);
        startActivity(new Intent(getContext(), OrderInfoActivity.class).putExtra("id", item.getOrderId()).putExtra("tableName", item.getTableName()));
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    private void loadData() {
        // Each call sends the current filters and page, and the response is handled in the
        // callback below.
        ReportApi.getDynamic(getContext(), type, startDate, endDate, tableId, page, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject object = json.optJSONObject("data");
                if (object != null) {
                    try {
                        JSONArray array = object.optJSONArray("rows");
                        if (array != null) {
                            // The rows are serialised back to a string and parsed by Jackson into
                            // Dynamic objects. A parse failure lands in the IOException catch and
                            // leaves the list unchanged.
                            List<Dynamic> list = JsonMapper.getObjectMapper().readValue(array.toString(), new TypeReference<List<Dynamic>>() {
                            });
                            // Summary fields missing from the response read as 0.
                            int total = object.optInt("total");
                            int overCounter = object.optInt("overCounter");
                            int diff = object.optInt("diff");
                            float ymPayout = (float) object.optDouble("ymPayout", 0);
                            // Only the first page posts the summary events, so loading more pages
                            // does not post them again. DynamicEvent is skipped in search mode,
                            // while DynamiPayoutEvent is posted either way.
                            if (page == 1) {
                                if (!isSearch) {
                                    EventBus.getDefault().post(new DynamicEvent(type, total, ymPayout, overCounter));
                                }
                                EventBus.getDefault().post(new DynamiPayoutEvent(ymPayout, diff, total, overCounter));
                            }
                            // Page 1 replaces the current items, while later pages reach setData
                            // with the existing items kept.
                            if (page == 1) {
                                clearItems();
                            }
                            setData(list);
                        } else {
                            // With no rows array, only the refresh indicator is stopped and the
                            // list stays as it was.
                            recyclerView.setRefreshing(false);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Also runs after a null "data" or a caught IOException, so the indicator stops in
                // those cases too.
                setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DynamicSearchEvent event) {
        // Non-search instances ignore the event. Only a fragment created with isSearch true has
        // its filters overwritten and reloads through startRefresh.
        if (isSearch) {
            type = event.getType();
            startDate = event.getStartTime();
            endDate = event.getEndTime();
            tableId = event.getTableId();
            startRefresh();
        }
    }
}

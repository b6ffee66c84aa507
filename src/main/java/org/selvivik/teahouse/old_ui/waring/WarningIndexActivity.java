/*
 * Shows a seven-row summary of recent warnings and opens a detail list when a row is tapped.
 * indexMap holds running count and money totals by warning type. The adapter draws every number
 * from indexMap rather than from the row item, so indexMap must exist before any row is bound.
 * onRefresh requests totals from ReportApi.getWarnIndex. The success callback zeroes and re-sums
 * indexMap, then redraws every row. Returning from the launched screen with RESULT_OK starts
 * another refresh.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.WarningIndex;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.old_ui.base.BaseAdapterActivity;

public class WarningIndexActivity extends BaseAdapterActivity<WarningIndex>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Totals keyed by warning type. It has slots for keys -1 through 6 only, and type 7 is added
     * into slot 6. Each visible row reads one or two of these slots in convert.
     */
    private SparseArray<WarningIndex> indexMap;

    @Override
    public void initMenu() {
        setToolbarTitle("异常预警");
        setRightText("设置");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        startActivity(new Intent(this, EarlyWarningSettingActivity.class));
    }

    @Override
    public void initViews() {
        super.initViews();
        indexMap = new SparseArray<>();
        // Eight slots, keys -1 through 6. Key -1 feeds the unhandled-count row. There is no slot
        // 7, because onSuccess sends type 7 records to slot 6.
        for (int i = -1; i < 7; i++) {
            indexMap.put(i, new WarningIndex());
        }
    }

    @Override
    protected BaseQuickAdapter<WarningIndex, ?> createAdapter() {
        return new WarningIndexAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        setOnRefreshListener(this);
        setOnItemChildClickListener(this);
        // Seven rows, one for each case in the adapter's switch. convert picks a row's layout from
        // its getType() value and takes the shown numbers from indexMap, not from the row object.
        List<WarningIndex> warningIndices = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            warningIndices.add(new WarningIndex(0, i));
        }
        setData(warningIndices);
        startRefresh();
    }

    @Override
    public void onRefresh() {
        loadWarningIndex();
    }

    private void loadWarningIndex() {
        // The query date is today minus seven days, formatted yyyy-MM-dd in the device locale.
        // Calendar rolls back across month and year boundaries, so a run on the 3rd gives a date
        // in the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        ReportApi.getWarnIndex(this, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(calendar.getTime()),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the swipe-refresh indicator when the request is over.
                        stopRefresh();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        JSONArray data = response.optJSONArray("data");
                        if (data != null) {
                            try {
                                List<WarningIndex> indices = JsonMapper.getObjectMapper().readValue(data.toString(),
                                        new TypeReference<List<WarningIndex>>() {
                                        });
                                // Zero every slot first, so a refresh replaces the previous totals
                                // instead of adding to them.
                                for (int i = 0; i < indexMap.size(); i++) {
                                    WarningIndex index = indexMap.get(indexMap.keyAt(i));
                                    index.setMoney(0);
                                    index.setCount(0);
                                }
                                // Each record adds its count and money into the slot for its type.
                                // For example, records {type 6, count 2} and {type 7, count 3}
                                // leave slot 6 with count 5.
                                for (WarningIndex index : indices) {
                                    WarningIndex warningIndex = indexMap.get(index.getType());
                                    // type 7 is counted together with type 6
                                    if (index.getType() == 7) {
                                        warningIndex = indexMap.get(6);
                                    }
                                    warningIndex.setCount(warningIndex.getCount() + index.getCount());
                                    warningIndex.setMoney(warningIndex.getMoney() + index.getMoney());
                                }
                                // Redraw all rows, because one record can affect more than one
                                // row; the type 3 row, for example, sums slots 2 and 4.
                                adapter.notifyDataSetChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // list position -> warning type
        int[] arr = new int[]{-1, 0, 3, 2, 5, 1, 6};
        // The detail list opens for a single type (isAll false). Its result is handled in
        // onActivityResult without checking the request code.
        startActivityForResult(new Intent(this, EarlyWarningActivity.class)
                .putExtra("type", arr[position]).putExtra("isAll", false), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen that finishes with RESULT_OK reloads the
        // totals.
        if (resultCode == RESULT_OK) {
            startRefresh();
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    private class WarningIndexAdapter extends BaseQuickAdapter<WarningIndex, BaseViewHolder> {

        WarningIndexAdapter() {
            super(R.layout.list_item_warning_index);
        }

        @Override
        protected void convert(BaseViewHolder helper, WarningIndex item) {
            // Each case sets the label and the slots to show. Only case 0 shows tipCount, holding
            // slot -1's count with count and money hidden. Case 3 sums slots 2 and 4. Case 6 shows
            // a count but hides money.
            switch (item.getType()) {
                case 0:
                    helper.setText(R.id.name, "未处理异常")
                            .setText(R.id.tipCount, String.valueOf(indexMap.get(-1).getCount()))
                            .setGone(R.id.count, false).setGone(R.id.tipCount, true)
                            .setGone(R.id.money, false);
                    break;
                case 1:
                    helper.setText(R.id.name, "删除订单子项")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count), indexMap.get(0).getCount()))
                            .setText(R.id.money, String.format(getString(R.string.warn_index_money), indexMap.get(0).getMoney()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, true);
                    break;
                case 2:
                    helper.setText(R.id.name, "删除订单")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count), indexMap.get(3).getCount()))
                            .setText(R.id.money, String.format(getString(R.string.warn_index_money), indexMap.get(3).getMoney()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, true);
                    break;
                case 3:
                    helper.setText(R.id.name, "免单/签单")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count),
                                    indexMap.get(2).getCount() + indexMap.get(4).getCount()))
                            .setText(R.id.money, String.format(getString(R.string.warn_index_money),
                                    indexMap.get(2).getMoney() + indexMap.get(4).getMoney()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, true);
                    break;
                case 4:
                    helper.setText(R.id.name, "反结算")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count),
                                    indexMap.get(5).getCount()))
                            .setText(R.id.money, String.format(getString(R.string.warn_index_money),
                                    indexMap.get(5).getMoney()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, true);
                    break;
                case 5:
                    helper.setText(R.id.name, "扣减超额")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count),
                                    indexMap.get(1).getCount()))
                            .setText(R.id.money, String.format(getString(R.string.warn_index_money),
                                    indexMap.get(1).getMoney()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, true);
                    break;
                case 6:
                    helper.setText(R.id.name, "修改服务时间")
                            .setText(R.id.count, String.format(getString(R.string.warn_index_count),
                                    indexMap.get(6).getCount()))
                            .setGone(R.id.count, true).setGone(R.id.tipCount, false)
                            .setGone(R.id.money, false);
                    break;
            }
        }
    }
}

/*
 * Shows one order's details, fetched by the "id" extra, in a single RecyclerView. ensureToast maps
 * the response into an OrderInfo and flattens it into one mixed list in a fixed order: records,
 * the order itself, then its items, split orders and combined orders. Each of the last three
 * groups is preceded by a header entry and added only when non-empty. Tapping a split-order row
 * opens OrderInfoDialog, and tapping a combined-order row opens this activity again for that
 * order.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.OrderInfoAdapter;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderInfoItem;
import org.selvivik.teahouse.entity.old.OrderInfoTable;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.OrderInfoVo;

public class OrderInfoActivity extends OldBaseActivity implements RecyclerItemListener {

    private RecyclerView recyclerView;
    private OrderInfoAdapter adapter;

    private String tableName;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id extra falls back to 0.
        orderId = getIntent().getIntExtra("id", 0);
        tableName = getIntent().getStringExtra("tableName");
        setContentView(R.layout.activity_order_info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        // The caller's table name titles the toolbar; a nested combined order gets a fixed title
        // instead.
        setToolbarTitle(tableName);
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        adapter.setListener(this);

        //请求订单信息
        ensureToast();
    }

    /**
     * The list is built only when the response has a data object; mapping failures and request
     * errors leave it empty.
     */
    private void ensureToast() {
        ReportApi.getAppOrderInfo(this, orderId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        OrderInfo info = JsonMapper.getObjectMapper().readValue(data.toString(), OrderInfo.class);
                        // The adapter shows entries in list order, so records come first, then the
                        // order, and every header precedes its group.
                        List<Object> objects = new ArrayList<>();
                        if (info.getRecords() != null){
                            objects.addAll(info.getRecords());
                        }

                        objects.add(info);

                        if (info.getRows() != null && info.getRows().size() > 0) {
                            // The header numbers 2, 4 and 6 and the split-order tag 5 are view
                            // types that the adapter and onItemClick rely on.
                            objects.add(new OrderInfoVo(2, info.getReduckMoney()));
                            for (OrderInfoItem item : info.getRows()) {
                                // Each item carries the parent order's status, so its row can use
                                // it without the parent.
                                item.setOrderStatus(info.getOrderStatus());
                                objects.add(item);
                            }
                        }
                        if (info.getSplitOrders() != null && info.getSplitOrders().size() > 0) {
                            objects.add(new OrderInfoVo(4, info.getPayMoney() + ""));
                            for (OrderInfo info1 : info.getSplitOrders()) {
                                // List type 5 marks split orders apart from the parent OrderInfo,
                                // which is the same class; onItemClick expects 5 for these rows.
                                info1.setListType(5);
                                objects.add(info1);
                            }
                        }
                        if (info.getCombineOrders() != null && info.getCombineOrders().size() > 0) {
                            objects.add(new OrderInfoVo(6, ""));
                            for (OrderInfoTable combine : info.getCombineOrders()) {
                                objects.add(combine);
                            }
                        }
                        adapter.setData(objects);
                        adapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        switch (adapter.getItemViewType(position)) {
            // split order item
            case 5:
                // A split order with status 7 does not open; any other status shows its detail
                // dialog by order id.
                if (((OrderInfo) adapter.getItem(position)).getOrderStatus() != 7) {
                    new OrderInfoDialog(this, ((OrderInfo) adapter.getItem(position)).getOrderId()).show();
                }
                break;
            // combined order item
            case 7:
                // A new instance is started for the combined order, so going back returns to this
                // parent order. The cast assumes view type 7 is reported only for OrderInfoTable
                // rows.
                startActivity(new Intent(this, OrderInfoActivity.class)
                        .putExtra("id", ((OrderInfoTable)adapter
                                .getItem(position)).getOrderId())
                        .putExtra("tableName", "合并订单"));
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }
}

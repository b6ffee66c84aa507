/*
 * Lets a waiter move the given items from the current table to another table. The source table id
 * and item ids arrive as intent extras. initView builds the table grid and loads every table from
 * the server through onRefresh, which a swipe also triggers. Tapping an unlocked table asks for
 * confirmation, and splitToTable then sends the request. On success it posts a PlaceSplit event,
 * opens PlaceOrderActivity for the target table with its status set to 1, and closes this screen.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.TableGridAdapter;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.utils.view.stickgrid.StickyGridHeadersGridView;

public class SplitActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;

    private TableGridAdapter tableAdapter;

    private int tableId;
    private String itemIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, tableId falls back to 0 and itemIds is null; both are passed
        // to the server unchanged.
        tableId = getIntent().getIntExtra("tableId", 0);
        itemIds = getIntent().getStringExtra("itemIds");
        setContentView(R.layout.activity_waiter_table);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        // Returning true keeps the options menu; the toolbar is set up from here once the menu
        // exists.
        return true;
    }

    @Override
    public void initToolbar() {
        setNavigationIcon(R.drawable.return_back);
        setToolbarTitle("转台/拆台");
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);
        StickyGridHeadersGridView gridview = (StickyGridHeadersGridView) findViewById(R.id.recycle);
        gridview.setHeadersIgnorePadding(true);
        gridview.setOnItemClickListener(this);
        tableAdapter = new TableGridAdapter(this);
        gridview.setAdapter(tableAdapter);
        // setRefreshing is posted to the view's queue, so it runs after the current pass, while
        // onRefresh starts the load at once.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // ensureToast reloads the full table list from the server.
        ensureToast();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final Table table = tableAdapter.getTable(i);
        // A locked table, with isLock equal to 1, is refused with a toast before any dialog
        // appears; any other value goes on to confirmation.
        if (1 == table.getIsLock()) {
            showToast("订单被锁定,请等待管理者手机确认");
            return;
        }
        new AlertDialog.Builder(this, R.style.MyTimePick).setTitle("转台/拆台到" + table.getTableName())
                .setMessage("包间计时自动结束")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button sends the request; the negative button just
                        // closes the dialog.
                        splitToTable(table);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private void ensureToast() {
        TableApi.getAllTables(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray = result.optJSONArray("data");
                if (null != jsonArray) {
                    try {
                        // Jackson maps the data array onto Table objects. The adapter is cleared
                        // first, so each refresh replaces the grid instead of adding to it. A
                        // missing data array leaves the grid as it was.
                        List<Table> tables = JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<Table>>() {
                        });
                        tableAdapter.clearTables();
                        tableAdapter.addTables(tables);
                        refreshLayout.setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the grid keeps its previous tables and only the spinner stops.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void splitToTable(final Table table) {
        // The request carries the source table id, the tapped table's id and the item ids received
        // through the intent.
        TableApi.splitTable(this, tableId, table.getTableId(), itemIds, new ApiClient.ApiCallback() {

            @Override
            public void onFinish() {
                super.onFinish();
                // onStart shows the shared loading dialog and onFinish hides it, so it covers the
                // whole request.
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject result) {
                showToast("拆/转台成功");
                // The target is marked with status 1 before it is put in the intent, so
                // PlaceOrderActivity receives the updated status.
                table.setTableStatus(1);
                // The PlaceSplit event lets other EventBus subscribers react to the move.
                EventBus.getDefault().post(new PlaceSplit());
                Intent intent = new Intent(SplitActivity.this, PlaceOrderActivity.class);
                intent.putExtra("table", table);
                startActivity(intent);
                // finish removes this screen, so going back from the order screen skips it.
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}

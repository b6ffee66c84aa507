/*
 * Screen for one of five order changes, chosen by the intent's "type" extra: deleting a whole
 * order, deleting items, changing a service end time, taking a reduction off the bill, or changing
 * a service start time. initViews reads the extras for that type, and initData shows the matching
 * views and loads the tag grid. The toolbar action calls checkWarning, which fetches shop settings
 * and then either makes the change directly or files it for approval through submitWarning. While
 * a filed request waits, a dialog stays open until a HandelWaringEvent arrives or the user
 * cancels.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.ListViewForScrollView;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.DelItemsAdapter;
import org.selvivik.teahouse.adapter.DelOrderTapAdapter;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.entity.old.Tap;
import org.selvivik.teahouse.event.HandelWaringEvent;
import org.selvivik.teahouse.event.OrderItemRefreshEvent;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.OrderApi;
import org.selvivik.teahouse.net.api.ShopApi;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.old_ui.tap.TapActivity;
import org.selvivik.teahouse.old_ui.waiter.pay.WaitngWaringDialog;
import org.selvivik.teahouse.utils.AppPrefs;

// 0.删除单据 1.删除单项 2.修改结束时间 3.扣减抹零 4.修改开始时间
public class PostWaringActivity extends BaseActivity {

    @BindView(R.id.tableNameTv)
    TextView tableNameTv;
    @BindView(R.id.itemsList)
    ListViewForScrollView itemsList;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.tapsRecycle)
    RecyclerView tapsRecycle;
    @BindView(R.id.descEdit)
    EditText descEdit;
    @BindView(R.id.nameLabelText)
    TextView nameLabelText;
    @BindView(R.id.serviceTimeLabelText)
    TextView serviceTimeLabelText;
    @BindView(R.id.serverUpdateTimeLabelText)
    TextView serverUpdateTimeLabelText;
    @BindView(R.id.nameLabelView)
    RelativeLayout nameLabelView;
    @BindView(R.id.serviceTimeView)
    RelativeLayout serviceTimeView;
    @BindView(R.id.serverUpdateTimeView)
    RelativeLayout serverUpdateTimeView;
    @BindView(R.id.reduceLabelText)
    EditText reduceLabelText;
    @BindView(R.id.reduceView)
    RelativeLayout reduceView;


    /**
     * Grid of selectable tags. Its selected tags go with every delete, update and review request,
     * and an empty note with no selected tag blocks a review request.
     */
    private DelOrderTapAdapter tapAdapter;
    /**
     * Filled from the intent in initViews, and a missing extra gives -1. tableId is set only for
     * type 0, and itemId only for types 2 and 4; for other types these keep the field default of
     * 0.
     */
    private int orderId, tableId, itemId;
    /**
     * Order items to delete, set only for type 1. deleteOrder checks whether this is null to
     * choose between deleting the whole order and deleting items.
     */
    private List<OrderItem> items;
    /**
     * Upper bound for the reduction typed in type 3; the watcher on reduceLabelText clamps input
     * to it.
     */
    private double maxAmount;
    /**
     * Order total for types 0, 1, 2 and 4. For type 3, checkWarning overwrites it with the typed
     * reduction, which is then returned as the "data" result or sent with the review request.
     */
    private float money;
    /**
     * Screen mode from the intent, and every switch in this class branches on it. Only 0 to 4 have
     * cases, so any other value leaves the form without type-specific content, and the toolbar
     * action does nothing after the settings load.
     */
    private int type;
    private String beginTime, tableName;
    private String serverName, endTime, itemTime;

    /**
     * Created on the first successful review submission and reused after that. Cancelling it calls
     * cancelWarning, and onEventMainThread dismisses it when an answer arrives.
     */
    private WaitngWaringDialog waitingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_waring;
    }

    @Override
    public void initViews() {
        // An intent without "type" falls back to 0, which deletes the whole order.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                tableId = getIntent().getIntExtra("tableId", -1);
                orderId = getIntent().getIntExtra("orderId", -1);
                tableName = getIntent().getStringExtra("tableName");
                money = getIntent().getFloatExtra("money", 0);
                beginTime = getIntent().getStringExtra("beginTime");
                break;
            case 1:
                orderId = getIntent().getIntExtra("orderId", -1);
                tableName = getIntent().getStringExtra("tableName");
                money = getIntent().getFloatExtra("money", 0);
                items = getIntent().getParcelableArrayListExtra("items");
                beginTime = getIntent().getStringExtra("beginTime");
                break;
            case 2:
                orderId = getIntent().getIntExtra("orderId", -1);
                serverName = getIntent().getStringExtra("serverName");
                endTime = getIntent().getStringExtra("endTime");
                itemId = getIntent().getIntExtra("itemId", -1);
                money = getIntent().getFloatExtra("money", 0);
                break;
            case 3:
                orderId = getIntent().getIntExtra("orderId", -1);
                maxAmount = getIntent().getDoubleExtra("maxAmount", 0);
                break;
            case 4:
                orderId = getIntent().getIntExtra("orderId", -1);
                serverName = getIntent().getStringExtra("serverName");
                itemTime = getIntent().getStringExtra("itemTime");
                endTime = getIntent().getStringExtra("endTime");
                itemId = getIntent().getIntExtra("itemId", -1);
                money = getIntent().getFloatExtra("money", 0);
                break;
        }
        // Registered here and unregistered in onDestroy, so HandelWaringEvent answers reach
        // onEventMainThread while the screen is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initMenu() {
        switch (type) {
            case 0:
                setToolbarTitle("删除单据");
                setRightText("删除");
                break;
            case 1:
                setToolbarTitle("删除单项");
                setRightText("删除");
                break;
            case 2:
                setToolbarTitle("修改服务结束时间");
                setRightText("提交");
                break;
            case 3:
                setToolbarTitle("扣减抹零");
                setRightText("提交");
                break;
            case 4:
                setToolbarTitle("修改服务开始时间");
                setRightText("提交");
                break;
        }
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // The right-hand toolbar action does not act at once. It first fetches the shop settings,
        // so the choice between a direct change and a review request uses current values.
        checkWarning();
    }

    @Override
    public void initData() {
        tapAdapter = new DelOrderTapAdapter();
        tapsRecycle.setHasFixedSize(true);
        // Four tags per row. loadTaps fills the adapter now, and again whenever TapActivity
        // returns OK.
        tapsRecycle.setLayoutManager(new GridLayoutManager(this, 4));
        tapsRecycle.setAdapter(tapAdapter);
        loadTaps();

        switch (type) {
            case 0:
                tableNameTv.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                tableNameTv.setText(MessageFormat.format("{0}\t开台时间:{1}", tableName, beginTime));
                moneyTv.setText(MessageFormat.format("共计金额:{0}", money));
                break;
            case 1:
                tableNameTv.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                tableNameTv.setText(MessageFormat.format("{0}\t开台时间:{1}", tableName, beginTime));
                moneyTv.setText(MessageFormat.format("共计金额:{0}", money));
                itemsList.setVisibility(View.VISIBLE);
                DelItemsAdapter adapter = new DelItemsAdapter(this);
                // No item is marked as current, so the list only shows the items about to be
                // deleted.
                adapter.setCurrentItem((OrderItem) null);
                adapter.setItems(items);
                itemsList.setAdapter(adapter);
                break;
            case 2:
                nameLabelView.setVisibility(View.VISIBLE);
                serviceTimeView.setVisibility(View.VISIBLE);
                serverUpdateTimeView.setVisibility(View.VISIBLE);
                nameLabelText.setText(serverName);
                serverUpdateTimeLabelText.setText(endTime);
                // Only type 2 asks the server for its current time; type 4 shows itemTime from the
                // intent instead.
                ensureToast();
                break;
            case 3:
                reduceView.setVisibility(View.VISIBLE);
                reduceLabelText.requestFocus();
                reduceLabelText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text is left alone so the field can be cleared, and checkWarning
                        // then reads an empty field as a reduction of 0.
                        if (StringUtils.isEmpty(editable.toString())) return;
                        try {
                            double value = Double.parseDouble(editable.toString());
                            // Keeps the value within 0..maxAmount; for example, with maxAmount 50,
                            // typing 80 turns the text into "50.0". Each setText fires this watcher
                            // again, and the value it writes is already in range, so the second
                            // pass changes nothing. Text that does not parse becomes "0".
                            if (value < 0) {
                                reduceLabelText.setText("0");
                                return;
                            }
                            if (value > maxAmount) {
                                reduceLabelText.setText(String.valueOf(maxAmount));
                            }
                        } catch (NumberFormatException ignored) {
                            reduceLabelText.setText("0");
                        }
                    }
                });
                break;
            case 4:
                nameLabelView.setVisibility(View.VISIBLE);
                serviceTimeView.setVisibility(View.VISIBLE);
                serverUpdateTimeView.setVisibility(View.VISIBLE);
                nameLabelText.setText(serverName);
                serverUpdateTimeLabelText.setText(endTime);
                serviceTimeLabelText.setText(itemTime);
                break;
        }
    }

    /**
     * Fetches the server's date and writes the response's "data" string into serviceTimeLabelText.
     * That text is only displayed: updateEndTime sends endTime from the intent, not this value.
     */
    private void ensureToast() {
        ShopApi.getServerDate(this, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                String result = response.optString("data");
                serviceTimeLabelText.setText(result);
            }
        });
    }

    private void loadTaps() {
        // Requests the tag list with argument 1, the same value passed as "type" to TapActivity
        // when adding a tag.
        TeahouseApi.getTaps(this, 1, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    try {
                        // Parsing happens before clear, so a malformed response leaves the current
                        // tags in place instead of emptying the grid. A missing "data" array also
                        // leaves them as they were.
                        List<Tap> taps = JsonMapper.getObjectMapper().readValue(array.toString(),
                                new TypeReference<List<Tap>>() {
                                });
                        tapAdapter.clear();
                        tapAdapter.addAll(taps);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick(R.id.addTagBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addTagBtn:
                // The request code is not checked in onActivityResult; any OK result reloads the
                // tags.
                startActivityForResult(new Intent(this, TapActivity.class)
                        .putExtra("type", 1), 9001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Refetches the whole tag list so a tag added in TapActivity appears in the grid.
            loadTaps();
        }
    }

    /**
     * Decides, per type, whether to act directly or file a review request. A change needs review
     * only when the shop's warn flag for it is 2 and AppPrefs reports user type 0. In that case a
     * note or at least one tag is required; without either, a toast asks for one and nothing is
     * sent.
     */
    private void checkWarning() {
        TeahouseApi.getShopSetting(this, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optInt returns 0 for a missing key, so an absent flag means no review.
                    // optDouble returns NaN when orderMaxReduce is missing, and money > NaN is
                    // false, so then a reduction goes through without review.
                    int oW = data.optInt("orderRemoveWarn");
                    int oiW = data.optInt("orderItemRemoveWarn");
                    int itW = data.optInt("serviceTimeUpdateWarn");
                    int reW = data.optInt("orderReduceWarn");
                    double reVal = data.optDouble("orderMaxReduce");
                    //提交审核类型: 0删除单项 1扣减抹零 3删除单据 6修改结束时间 7修改开始时间
                    switch (type) {
                        // Screen types map to review codes as follows: type 0 sends 3, type 1
                        // sends 0, type 2 sends 6, type 3 sends 1 and type 4 sends 7. The two
                        // numbering schemes differ and must not be mixed.
                        case 0:
                            // 删除单据
                            if (oW == 2 && AppPrefs.getUserType(PostWaringActivity.this) == 0) {
                                if (StringUtils.isEmpty(descEdit.getText().toString()) && tapAdapter.getSelectedTaps().size() == 0) {
                                    showToast("请输入备注或者选择标签");
                                    return;
                                }
                                submitWarning(3);
                            } else {
                                // Both delete types fall back to deleteOrder, which tells them
                                // apart by whether items is null.
                                deleteOrder();
                            }
                            break;
                        case 1:
                            // 删除单项
                            if (oiW == 2 && AppPrefs.getUserType(PostWaringActivity.this) == 0) {
                                if (StringUtils.isEmpty(descEdit.getText().toString()) && tapAdapter.getSelectedTaps().size() == 0) {
                                    showToast("请输入备注或者选择标签");
                                    return;
                                }
                                submitWarning(0);
                            } else {
                                deleteOrder();
                            }
                            break;
                        case 2:
                            // 修改结束时间
                            if (itW == 2 && AppPrefs.getUserType(PostWaringActivity.this) == 0) {
                                if (StringUtils.isEmpty(descEdit.getText().toString()) && tapAdapter.getSelectedTaps().size() == 0) {
                                    showToast("请输入备注或者选择标签");
                                    return;
                                }
                                submitWarning(6);
                            } else {
                                updateEndTime();
                            }
                            break;
                        case 3:
                            // 扣减抹零
                            String reduceText = reduceLabelText.getText().toString();
                            // Stored in the money field so that the result intent and
                            // submitWarning both carry the reduction, not an order total.
                            money = StringUtils.isEmpty(reduceText) ? 0 : Float.parseFloat(reduceText);
                            // Unlike the other types, a reduction needs review only above
                            // orderMaxReduce. Example: with orderMaxReduce 20, flag 2 and user
                            // type 0, typing 30 files a review request, while typing 15 returns
                            // 15.0 to the caller at once.
                            if (reW == 2 && money > reVal && AppPrefs.getUserType(PostWaringActivity.this) == 0) {
                                if (StringUtils.isEmpty(descEdit.getText().toString()) && tapAdapter.getSelectedTaps().size() == 0) {
                                    showToast("请输入备注或者选择标签");
                                    return;
                                }
                                submitWarning(1);
                            } else {
                                // The caller receives the reduction as the float extra "data"; a
                                // direct reduction makes no server call here.
                                setResult(Activity.RESULT_OK, new Intent().putExtra("data", money));
                                finish();
                            }
                            break;
                        case 4:
                            //修改开始时间
                            if (itW == 2 && AppPrefs.getUserType(PostWaringActivity.this) == 0) {
                                if (StringUtils.isEmpty(descEdit.getText().toString()) && tapAdapter.getSelectedTaps().size() == 0) {
                                    showToast("请输入备注或者选择标签");
                                    return;
                                }
                                submitWarning(7);
                            } else {
                                updateItemTime();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Deletes without review. With items null (type 0), it deletes by tableId and the order total;
     * otherwise it sends the items' ids and names as comma-joined lists. On success the screen
     * closes with RESULT_OK.
     */
    private void deleteOrder() {
        ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("删除成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
        if (items == null) {
            OrderApi.deleteOrder(this, this.tableId, this.money, this.descEdit
                    .getText().toString(), tapAdapter.getSelectedTapIds(), apiCallback);
        } else {
            // Example: items with ids 3 and 8, named A and B, give "3,8" and "A,B". The loop
            // leaves a trailing comma, which is removed, and the length check stops deleteCharAt
            // from throwing on an empty list.
            StringBuilder itemIds = new StringBuilder("");
            StringBuilder itemNames = new StringBuilder("");
            for (OrderItem item : items) {
                itemIds.append(item.getItemId()).append(",");
                itemNames.append(item.getItemName()).append(",");
            }
            if (itemIds.length() > 0) {
                itemIds.deleteCharAt(itemIds.length() - 1);
            }
            if (itemNames.length() > 0) {
                itemNames.deleteCharAt(itemNames.length() - 1);
            }
            OrderApi.deleteOrderItem(this, money, itemIds.toString(),
                    itemNames.toString(), descEdit
                            .getText().toString(), tapAdapter.getSelectedTapIds(), apiCallback);
        }
    }

    /**
     * The parameter shadows the type field: it carries the review code from checkWarning, not the
     * screen type. The request sends orderId, money, the note, tag ids, the item ids and names,
     * and endTime, and on success it opens the waiting dialog.
     */
    private void submitWarning(int type) {
        StringBuilder itemIds = new StringBuilder("");
        StringBuilder itemNames = new StringBuilder("");
        if (items != null) {
            for (OrderItem item : items) {
                itemIds.append(item.getItemId()).append(",");
                itemNames.append(item.getItemName()).append(",");
            }
            if (itemIds.length() > 0) {
                itemIds.deleteCharAt(itemIds.length() - 1);
            }
            if (itemNames.length() > 0) {
                itemNames.deleteCharAt(itemNames.length() - 1);
            }
        }
        // Time changes have no items, because items is set only for type 1. The builders are
        // therefore still empty and end up holding just the item id and serverName; for itemId 15,
        // that is "15".
        if (type == 6 || type == 7) {
            itemIds.append(itemId);
            itemNames.append(serverName);
        }
        OrderApi.submitWarn(this, type, orderId, money, descEdit.getText().toString(),
                tapAdapter.getSelectedTapIds(), itemIds.toString(), itemNames.toString(), endTime
                , new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        showToast("提交成功,等待处理");
                        // The dialog is built once; later submissions reuse it and its cancel
                        // listener.
                        if (waitingDialog == null) {
                            waitingDialog = new WaitngWaringDialog(PostWaringActivity.this);
                            waitingDialog.setCancelListener(new WaitngWaringDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    cancelWarning();
                                }
                            });
                        }
                        waitingDialog.show();
                    }
                });
    }

    /**
     * Sends the end-time change for itemId directly, with the note and tags. On success it closes
     * with RESULT_OK and posts PlaceSplit(true) and OrderItemRefreshEvent, so other subscribers
     * can refresh.
     */
    private void updateEndTime() {
        TableApi.updateItemTime(this, itemId, descEdit.getText().toString(), tapAdapter.getSelectedTapIds()
                , endTime, new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        showToast("修改成功");
                        setResult(Activity.RESULT_OK);
                        EventBus.getDefault().post(new PlaceSplit(true));
                        EventBus.getDefault().post(new OrderItemRefreshEvent());
                        finish();
                    }
                });
    }

    /**
     * Same flow as updateEndTime but through updateItemBeginTime. It also passes endTime, while
     * itemTime from the intent is only displayed.
     */
    private void updateItemTime() {
        TableApi.updateItemBeginTime(this, itemId, descEdit.getText().toString(), tapAdapter.getSelectedTapIds()
                , endTime, new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        showToast("修改成功");
                        setResult(Activity.RESULT_OK);
                        EventBus.getDefault().post(new PlaceSplit(true));
                        EventBus.getDefault().post(new OrderItemRefreshEvent());
                        finish();
                    }
                });
    }

    /**
     * Withdraws the pending request for orderId. The waiting dialog closes only after the server
     * confirms, so it stays open if the call fails.
     */
    private void cancelWarning() {
        OrderApi.cancelWarn(this, orderId, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("取消成功");
                // This method is reached only through the dialog's cancel listener, so
                // waitingDialog is set by this point.
                waitingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the approval answer, where result 0 means approved. Type 3 returns the reduction as
     * "data", types 2 and 4 post the same refresh events as a direct update without setting a
     * result, and types 0 and 1 return RESULT_OK; the screen then finishes. Any other result only
     * shows a rejection toast and leaves the screen open for another attempt.
     */
    @Subscribe
    public void onEventMainThread(HandelWaringEvent event) {
        // The answer is taken only while this screen waits on a request it sent.
        if (waitingDialog == null || !waitingDialog.isShowing()) {
            return;
        }
        waitingDialog.dismiss();
        if (event.getResult() == 0) {
            showToast("管理员已经同意本次申请");
            //0.删除单据 1.删除单项 2.修改结束时间 3.扣减抹零 4.修改开始时间
            if (type == 3) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", money));
            } else if (type == 2 || type == 4) {
                EventBus.getDefault().post(new PlaceSplit(true));
                EventBus.getDefault().post(new OrderItemRefreshEvent());
            } else {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            showToast("管理员已经拒绝本次申请");
        }
    }
}

/*
 * Runs the cashier screen for one order: it fetches the table's bill, shows the amounts, lets the
 * cashier split the payment across several ways and submits the checkout. ensureToast reads the
 * table info, sets orderMoney, finalMoney and payAmount, and puts a single cash row first in the
 * adapter. loadPayWays fills payWays, the list of other ways that may be added. Adding a way moves
 * money out of the cash row, so row 0 holds the part not yet given elsewhere, and payAmount tracks
 * that part. Choosing a member card fetches the bill again, and a new reduction resets every added
 * way. payBtn sends all adapter rows as the payment list, either for the whole order or for the
 * itemIds passed in for a split bill.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.ListViewForScrollView;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.PayWayAdapter;
import org.selvivik.teahouse.entity.old.Card;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.OrderApi;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity;
import org.selvivik.teahouse.old_ui.waiter.order.PostWaringActivity;
import org.selvivik.teahouse.vo.CheckoutPayWay;
import org.selvivik.teahouse.vo.PayWay;

/**
 * 收银台
 */
public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.orderMoneyTv)
    TextView orderMoneyTv;
    @BindView(R.id.memberTv)
    TextView memberTv;
    @BindView(R.id.reduceTv)
    TextView reduceTv;
    @BindView(R.id.payWayList)
    ListViewForScrollView payWayList;
    @BindView(R.id.descTv)
    TextView descTv;
    @BindView(R.id.finalMoneyTv)
    TextView finalMoneyTv;
    @BindView(R.id.addPayBtn)
    TextView addPayBtn;
    /**
     * Id from the launching intent's "id" extra, -1 if absent; used to fetch the table info and in
     * both checkout calls.
     */
    private int orderId;
    private PayWayAdapter payWayAdapter;
    private List<PayWay> payWays;
    private PayWayListDialog payWayPopup;
    private PayWayDialog payWayDialog;
    /**
     * finalMoney is the amount to collect after any reduction; payAmount is the part of it still
     * in the cash row, not yet given to another way.
     */
    private double orderMoney, finalMoney, payAmount;
    private String memberName;
    /**
     * Reduction now applied; kept so a new reduction can first add the old one back to finalMoney.
     */
    private double discount = 0;
    private String wechatCode, aliCode;
    private int wechatPayEnabled, aliPayEnabled;
    /**
     * Order id reported by the table info; passed to the reduction screen and to the order info
     * screen opened after checkout.
     */
    private int billOrderId;
    /**
     * Card chosen on the member screen, -1 while none is chosen; sent to getTableInfo and to both
     * checkout calls.
     */
    private int memberCardId = -1;
    private List<Integer> itemIds;//选择订单中包含的细项id(拆单结账)

    @Override
    public void initViews() {
        orderId = getIntent().getIntExtra("id", -1);
        itemIds = getIntent().getIntegerArrayListExtra("itemIds");
        // Fetches the bill on start; choosing a member later calls it again with the card id.
        ensureToast();
    }

    @Override
    public void initMenu() {
        setToolbarTitle(getIntent().getStringExtra("tableName"));
        setBackRes(R.drawable.return_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initData() {
        payWayAdapter = new PayWayAdapter(this);

        payWayList.setAdapter(payWayAdapter);
        // Only this call fills payWays; until it succeeds the add-payment popup lists no ways.
        loadPayWays();
    }

    @OnClick({R.id.payBtn, R.id.memberBtn, R.id.reduceBtn, R.id.descBtn, R.id.addPayBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addPayBtn:
                // The popup and its pick listener are built once and reused, while a fresh
                // PayWayDialog is created for each way picked.
                if (payWayPopup == null) {
                    payWayPopup = new PayWayListDialog(this);
                    payWayPopup.setListener(payWay -> {
                        payWayDialog = new PayWayDialog(this);
                        payWayDialog.setConfirmListener((amount, balance) -> {
                            // Marks the way as used so the popup no longer offers it; a reduction
                            // or a new fetch of the bill clears the mark.
                            payWay.setPay(true);
                            // 可用金额改为balance
                            payAmount = balance;
                            // 刷新可用最大金额
                            payWayAdapter.getItem(0).setAmount(payAmount);
                            // 添加支付方式
                            payWayAdapter.addItem(new PayWay(payWay.getName(), amount, payWay.getType()));
                            // Example: payAmount 100 and 30 entered for a way give balance 70, a
                            // cash row of 70 and a new row of 30; entering the last 70 leaves 0
                            // and disables adding.
                            if (payAmount == 0) {
                                addPayBtn.setEnabled(false);
                            }
                        });
                        // The dialog's maximum is the current payAmount, so one way cannot take
                        // more than the cash row still holds.
                        payWayDialog.showPayWay(payWay.getType(), payWay.getPic(), payAmount, -1, -1);
                        payWayDialog.show();
                    });
                }
                // Rebuilt on each open from payWays, listing only ways not yet used.
                payWayPopup.clear();
                if (payWays != null) {
                    for (PayWay way : payWays) {
                        if (!way.isPay()) {
                            payWayPopup.addPayWay(way);
                        }
                    }
                }
                payWayPopup.show();
                break;
            case R.id.memberBtn:
                startActivityForResult(new Intent(this, MemberChoiseActivity.class), 9001);
                break;
            case R.id.reduceBtn:
                // maxAmount is the amount before the current reduction, because the new reduction
                // replaces the old one instead of adding to it; e.g. finalMoney 90 with discount
                // 10 allows up to 100.
                startActivityForResult(new Intent(this, PostWaringActivity.class).putExtra("type", 3).putExtra("orderId", billOrderId).putExtra("maxAmount", finalMoney + discount), 9003);
                break;
            case R.id.descBtn:
                // The current note is passed in so the editor opens with it; the edited text comes
                // back under 9002.
                startActivityForResult(new Intent(this, InputTextActivity.class)
                        .putExtra("title", "备注")
                        .putExtra("hint", "请输入订单备注")
                        .putExtra("text", descTv.getText().toString()), 9002);
                break;
            case R.id.payBtn:
                submitCheckout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    Serializable obj = data.getSerializableExtra("data");

                    if (obj != null && obj instanceof Card) {
                        Card card = (Card) obj;
                        // The fetch below recomputes the amounts with this card and shows the
                        // card's total discount.
                        memberCardId = card.getCardId();
                        memberName = card.getCardName();
                        memberTv.setText(memberName);
                        // Fetching again resets the reduction and all added ways, since the bill
                        // may change with the card.
                        ensureToast();
                    }

                    break;
                case 9002:
                    String desc = data.getStringExtra("resultText");
                    descTv.setText(desc);
                    break;
                case 9003:
                    // 新的减免替换之前的减免
                    finalMoney += discount;
                    // Read as a float extra, defaulting to 0.
                    discount = data.getFloatExtra("data", 0);
                    reduceTv.setText(MessageFormat.format("{0,number,0.00}", discount));
                    // Example: finalMoney 90 with discount 10 and a new reduction of 5 becomes 90
                    // + 10 = 100, then 100 - 5 = 95.
                    finalMoney -= discount;
                    // 四舍五入刷新可用金额
                    payAmount = (double) Math.round(finalMoney * 100) / 100;

                    // Keeps only the cash row, now holding the whole rounded amount, and frees
                    // every way, because earlier splits were based on the old total.
                    PayWay cash = payWayAdapter.getItem(0);
                    cash.setAmount(payAmount);
                    payWayAdapter.clearItems();
                    payWayAdapter.addItem(cash);
                    if (payWays != null) {
                        for (PayWay payWay : payWays) {
                            payWay.setPay(false);
                        }
                    }
                    // Enabled again since the cash row holds the full amount.
                    addPayBtn.setEnabled(true);
                    finalMoneyTv.setText(MessageFormat.format("实收金额:¥{0,number,0.00}", finalMoney));
                    break;
            }
        }
    }

    //保证现金支付的金额是正确的
    private void ensureToast() {
        // Fetches the bill for orderId with the chosen card (-1 for none) and rebuilds all amounts
        // and payment rows from it; errors are ignored and leave the screen as it was.
        TableApi.getTableInfo(this, orderId, memberCardId, new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject obj) {
                JSONObject table = obj.optJSONObject("data");
                if (table != null) {
                    // A status of 0 closes the screen with RESULT_OK and a toast instead of
                    // showing amounts.
                    if (table.optInt("tableStatus") == 0) {
                        showToast("订单已经结束");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        billOrderId = table.optInt("orderId");
                        // Without itemIds the server's order totals are used; with them only the
                        // selected items are summed.
                        if (itemIds == null || itemIds.size() <= 0) {
                            orderMoney = table.optDouble("orderMoney");
                            finalMoney = table.optDouble("finalMoney");
                        } else {
                            JSONArray itemArray = table.optJSONArray("rows");
                            orderMoney = 0;
                            finalMoney = 0;
                            if (itemArray != null) {
                                try {
                                    // Parses the item rows; if parsing throws, both totals stay at
                                    // zero.
                                    List<OrderItem> orderItems = JsonMapper.getObjectMapper().readValue(itemArray.toString(), new TypeReference<List<OrderItem>>() {
                                    });
                                    for (OrderItem orderItem : orderItems) {
                                        // Items with serviceType 4 are left out of a split bill.
                                        if (orderItem.getServiceType() == 4) {
                                            continue;
                                        }
                                        if (itemIds.contains(orderItem.getItemId())) {
                                            // specialMoney is added to both totals. Example:
                                            // selected items with orderMoney 30 and 20, finalMoney
                                            // 28 and 20 and no specialMoney give 50 and 48.
                                            orderMoney += orderItem.getOrderMoney() + orderItem.getSpecialMoney();
                                            finalMoney += orderItem.getFinalMoney() + orderItem.getSpecialMoney();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        addPayBtn.setEnabled(true);
                        discount = 0;
                        reduceTv.setText(MessageFormat.format("{0,number,0.00}", discount));
                        // Rounds to whole units with halves going up, e.g. 128.4 becomes 128 and
                        // 128.5 becomes 129; discount was just set to 0, so nothing is subtracted.
                        finalMoney = Math.floor(finalMoney - discount + 0.5);
                        payAmount = finalMoney;
                        finalMoneyTv.setText(MessageFormat.format("实收金额:¥{0,number,0.00}", finalMoney));
                        orderMoneyTv.setText(MessageFormat.format("¥{0,number,0.00}", orderMoney));
                        // Clears every row and frees every way before the new cash row is added,
                        // so an earlier split does not survive a new fetch.
                        payWayAdapter.clearItems();
                        if (payWays != null) {
                            for (PayWay payWay : payWays) {
                                payWay.setPay(false);
                            }
                        }
                        // The card's total discount is shown only once a card has been chosen.
                        if (memberCardId != -1) {
                            double totalDiscount = table.optDouble("totalDiscount");
                            memberTv.setText(MessageFormat.format("{0}\n优惠金额:{1,number,0.00}", memberName, totalDiscount));
                        }
                        // Cash row of type 3, placed first; the add-payment flow and the reduction
                        // read it as item 0.
                        payWayAdapter.addItem(new PayWay("现金支付", finalMoney, 3));
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    private void loadPayWays() {
        // Builds payWays from the shop settings; Alipay and WeChat are added only when their flags
        // equal 1 and carry the code images the payment dialog shows. Errors are ignored, leaving
        // payWays null.
        TeahouseApi.getShopSetting(this, new ApiClient.ApiCallback() {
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
            public void onError(Throwable ex) {

            }

            @Override
            public void onSuccess(JSONObject obj) {
                JSONObject setting = obj.optJSONObject("data");
                if (setting != null) {
                    wechatPayEnabled = setting.optInt("wechatPay");
                    aliPayEnabled = setting.optInt("aliPay");
                    wechatCode = setting.optString("wechatCode");
                    aliCode = setting.optString("aliCode");
                    payWays = new ArrayList<>();
                    // Types here match the cases in PayWayDialog.showPayWay; cash (type 3) is not
                    // listed because it is the fixed first row.
                    payWays.add(new PayWay("银行卡", 0, 5));
                    if (aliPayEnabled == 1) {
                        payWays.add(new PayWay("支付宝", 0, 6, aliCode));
                    }
                    if (wechatPayEnabled == 1) {
                        payWays.add(new PayWay("微信", 0, 7, wechatCode));
                    }
                    payWays.add(new PayWay("团购", 0, 8));
                    payWays.add(new PayWay("代金卷", 0, 10));
                }
            }
        });
    }

    private void submitCheckout() {
        // Every adapter row, cash included, becomes one type and amount pair, serialized as a JSON
        // array.
        List<CheckoutPayWay> payWayList = new ArrayList<>();
        for (PayWay way : payWayAdapter.items) {
            payWayList.add(new CheckoutPayWay(way.getType(), way.getAmount()));
        }
        try {
            String jsonPayWayArray = JsonMapper.getObjectMapper().writeValueAsString(payWayList);

            // Joins itemIds with commas, e.g. [3, 7] gives "3,7"; an empty result selects the
            // whole-order checkout.
            StringBuilder splitIds = new StringBuilder();
            if (itemIds != null && itemIds.size() > 0) {
                for (Integer itemId : itemIds) {
                    splitIds.append(itemId).append(",");
                }
                if (splitIds.length() > 0) {
                    splitIds.deleteCharAt(splitIds.length() - 1);
                }
            }

            ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject obj) {
                    // On success posts PlaceSplit on the default EventBus, opens the order info
                    // screen for billOrderId and closes this screen with RESULT_OK.
                    showToast("结算成功");
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new PlaceSplit());
                    startActivity(new Intent(OrderPayActivity.this, OrderInfoActivity.class).putExtra("id", billOrderId).putExtra("tableName", getIntent().getStringExtra("tableName")));
                    finish();
                }

                // Errors are ignored, so the screen stays open.
                @Override
                public void onError(Throwable ex) {

                }
            };
            if (StringUtils.isEmpty(splitIds.toString())) {
                // 全单结账
                OrderApi.checkout(this, orderId, memberCardId, discount, jsonPayWayArray, descTv.getText().toString(), callback);
            } else {
                // 拆单结账
                OrderApi.splitCheckout(this, orderId, splitIds.toString(), memberCardId, discount, jsonPayWayArray, descTv.getText().toString(), callback);
            }
        } catch (JsonProcessingException e) {
            // If serialization fails, nothing is sent.
            e.printStackTrace();
        }

    }
}

/*
 * Recharge screen that takes an amount, asks the server for a payment order and hands the returned
 * order data to PayHelper. The payment outcome arrives later as a WxPayEvent, so the activity
 * registers with EventBus in onCreate and unregisters in onDestroy. On that event it sets its
 * result for AccountActivity, posts HomeRefreshEvent on success, opens PayResultActivity with the
 * outcome and finishes.
 */
package org.selvivik.teahouse.old_ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.HomeRefreshEvent;
import org.selvivik.teahouse.event.WxPayEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;
import org.selvivik.teahouse.utils.pay.PayHelper;
import org.selvivik.teahouse.wxapi.PayResultActivity;

public class PayActivity extends OldBaseActivity implements View.OnClickListener {

    private EditText amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so the payment event can be received for the whole
        // life of the screen up to onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("支付");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        amountInput = (EditText) findViewById(R.id.payText);
        findViewById(R.id.payDoneBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payDoneBtn:
                String amount = amountInput.getText().toString();
                // Only emptiness is checked; the text, for example "12.5", goes to createWxOrder
                // as typed.
                if (StringUtils.isEmpty(amount)) {
                    showToast("请输入金额");
                    return;
                }
                startRecharge(amount);
                break;
        }
    }

    private void startRecharge(String amount) {
        // The "充值" label and 0 are passed unchanged for every recharge.
        ShopApi.createWxOrder(this, amount, "充值", 0, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject j = data.optJSONObject("data");
                // A response without a data object starts no payment and shows nothing.
                if (j != null) {
                    new PayHelper().pay(PayActivity.this, j);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With no thread mode given, EventBus runs this on the thread that posted the event, whatever
     * the method name says.
     */
    @Subscribe
    public void onEventMainThread(WxPayEvent event) {
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);
        if (event.isSuccess()) {
            // RESULT_OK is what makes AccountActivity reload the shop info under request 1002.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new HomeRefreshEvent());
            intent.putExtra("result", true);
        } else {
            setResult(RESULT_CANCELED);
            intent.putExtra("result", false);
        }
        startActivity(intent);
        // finish runs after setResult, so the caller receives the result set above.
        finish();
    }
}

/*
 * Lets a waiter enter an amount to deduct from an order and returns it to the caller as the "data"
 * double extra. The text watcher clamps the input between 0 and the order amount as it is typed.
 * On save, a level-2 order whose amount exceeds the allowed maximum goes to approval instead. The
 * screen asks for a note, submits it through OrderApi.submitWarn and shows a waiting dialog. The
 * answer arrives as a HandelWaringEvent over EventBus: result 0 returns the amount and finishes,
 * and any other result leaves the screen open. The waiter can withdraw the request from the
 * waiting dialog through OrderApi.cancelWarn.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputDialog;
import com.sylevel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.HandelWaringEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.OrderApi;

public class ReduceActivity extends BaseActivity {
    private int orderId;
    /**
     * Upper bound for the typed amount. It defaults to 0 when the extra is missing, which clamps
     * every positive entry to "0.0".
     */
    private Double orderAmount;
    private WaitngWaringDialog waitingDialog;
    private InputDialog noteDialog;
    /**
     * Only the value 2 sends large deductions through approval. Any other level returns the amount
     * directly.
     */
    private int reduceWarnLevel;
    /**
     * Compared strictly: with maxReduce 10, an entry of 10 is returned at once, while 10.5 needs
     * approval.
     */
    private double maxReduce;

    @BindView(R.id.inputText)
    EditText inputText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduce;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so approval events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderAmount = getIntent().getDoubleExtra("amount", 0d);
        reduceWarnLevel = getIntent().getIntExtra("orderReduceWarn", 0);
        maxReduce = getIntent().getDoubleExtra("orderMaxReduce", 0d);
    }

    @Override
    public void initMenu() {
        setToolbarTitle("扣减抹零");
        setBackRes(R.drawable.return_back);
        setRightText("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        // Empty text and text that does not parse, such as a lone ".", both get the same prompt.
        if (StringUtils.isEmpty(inputText.getText().toString())) {
            showToast("请输入扣减金额");
            return;
        }

        final Double reduceAmount;
        try {
            reduceAmount = Double.parseDouble(inputText.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入扣减金额");
            return;
        }
        if (reduceWarnLevel == 2 && reduceAmount > maxReduce) {
            //弹出对话框等待处理
            if (noteDialog == null) {
                noteDialog = new InputDialog(this, "输入扣减备注", "");
                noteDialog.setListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        noteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String text) {
                        if (StringUtils.isEmpty(noteDialog.getText())) {
                            showToast("请输入备注");
                            return;
                        }
                        // the dialog is reused, so read the amount entered now
                        submitReduce(Double.parseDouble(inputText.getText().toString()), noteDialog.getText());
                    }
                });
            }
            noteDialog.show();
            // Returning here keeps the amount from going back to the caller before approval.
            return;
        }
        // Reached directly when no approval is needed. The caller reads a Double under the "data"
        // key.
        setResult(RESULT_OK, new Intent().putExtra("data", reduceAmount));
        finish();
    }

    @Override
    public void initData() {
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable partial input, such as ".", is left alone so typing can
                // continue.
                if (StringUtils.isEmpty(s.toString()))
                    return;
                double doubleAmount;
                try {
                    doubleAmount = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // setText fires this watcher again, but the replacement is in range, so the second
                // pass changes nothing. For example, with orderAmount 50.0, typing 60 becomes
                // "50.0" and typing -3 becomes "0".
                if (doubleAmount < 0) {
                    inputText.setText("0");
                } else if (doubleAmount > orderAmount) {
                    inputText.setText("" + String.valueOf(orderAmount));
                }
            }
        });
    }


    private void submitReduce(double amount, String note) {
        // Sends the amount with its note. The loading indicator covers the request from onStart to
        // onFinish.
        OrderApi.submitWarn(this, 1, orderId, amount, note, "", "", "", "",
                new ApiClient.ApiCallback() {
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
                    public void onSuccess(JSONObject data) {
                        showToast("提交成功,等待处理");
                        noteDialog.dismiss();
                        // The waiting dialog is built once and cannot be closed by back or outside
                        // taps. In this screen it closes only when the cancel request succeeds or
                        // an approval event arrives.
                        if (waitingDialog == null) {
                            waitingDialog = new WaitngWaringDialog(ReduceActivity.this);
                            waitingDialog.setCancelListener(new WaitngWaringDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    ensureToast();
                                }
                            });
                        }
                        waitingDialog.show();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }

    private void ensureToast() {
        // Withdraws the pending request for this order. The waiting dialog stays up unless the
        // call succeeds.
        OrderApi.cancelWarn(this, orderId, new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject data) {
                showToast("取消成功");
                waitingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HandelWaringEvent event) {
        // The answer is taken only while this screen waits on a request it sent.
        if (waitingDialog == null || !waitingDialog.isShowing()) {
            return;
        }
        waitingDialog.dismiss();
        // Result 0 approves: the amount is parsed again from the input and returned just like a
        // direct save.
        if (event.getResult() == 0) {
            final Double amount = Double.parseDouble(inputText.getText().toString());
            setResult(RESULT_OK, new Intent().putExtra("data", amount));
            showToast("管理员已经同意本次申请");
            finish();
        } else {
            showToast("管理员已经拒绝本次申请");
        }
    }
}

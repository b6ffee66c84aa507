/*
 * Shows a centered dialog in which the cashier enters the amount for one payment way. showPayWay
 * must run before the dialog is shown: it sets maxAmount, fills the amount field with it and picks
 * the label and picture for the way type. A text watcher keeps the entered value between 0 and
 * maxAmount. The done button hands the amount and what remains of maxAmount to the
 * AmountConfirmListener.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.CenterDialog;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.util.ImageUrls;

/**
 * 支付方式弹窗
 */
public class PayWayDialog extends CenterDialog {

    @BindView(R.id.amountEt)
    EditText amountEt;
    @BindView(R.id.trade)
    TextView trade;
    @BindView(R.id.myTrade)
    TextView myTrade;
    @BindView(R.id.tradeView)
    LinearLayout tradeView;
    @BindView(R.id.tradeView2)
    LinearLayout tradeView2;
    @BindView(R.id.wayLabel)
    TextView wayLabel;
    @BindView(R.id.wayPic)
    ImageView wayPic;

    private AmountConfirmListener confirmListener;
    /**
     * Upper bound for the entered amount; 0 until showPayWay sets it.
     */
    private double maxAmount;

    PayWayDialog(Activity context) {
        super(context, R.style.Dialog_center);
        // Layout first, then binding, then the watcher, since each step needs the views the one
        // before provides.
        showWithLayout(R.layout.dialog_pay_way, false);
        ButterKnife.bind(this);
        bindAmountWatcher();
    }

    private void bindAmountWatcher() {
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is let through so the field can be cleared while typing.
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                double amount;
                try {
                    amount = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    // Partial input such as "." or "-" is left as typed.
                    return;
                }
                // Replacing the text runs this watcher again, and the new value lies inside the
                // range, so it stops there. Example: with maxAmount 70, typing 85 turns the field
                // into 70.00.
                if (amount < 0) {
                    amountEt.setText("0");
                } else if (amount > maxAmount) {
                    amountEt.setText(MessageFormat.format("{0,number,0.00}", maxAmount));
                }
            }
        });
    }

    @OnClick({R.id.dialogInputCancelBtn, R.id.dialogInputDoneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialogInputCancelBtn:
                dismiss();
                break;
            case R.id.dialogInputDoneBtn:
                // Without a listener or with an empty field the dialog just closes.
                if (confirmListener != null && !StringUtils.isEmpty(amountEt.getText().toString())) {
                    Double amount;
                    try {
                        amount = Double.parseDouble(amountEt.getText().toString());
                    } catch (NumberFormatException e) {
                        // Partial input such as "." counts as a zero amount.
                        amount = 0d;
                    }
                    // A zero amount is not reported. Example: maxAmount 70 and 30 entered give
                    // amount 30 and balance 40.
                    if (amount != 0) {
                        confirmListener.onAmountConfirmed(amount, maxAmount - amount);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * code is the image key loaded for the Alipay and WeChat cases; myTradeCount and tradeCount
     * are shown only for type 9, which also locks the amount field. A type with no case keeps the
     * label and picture the dialog already has.
     */
    public void showPayWay(int type, String code, double amount, double myTradeCount, int tradeCount) {
        maxAmount = amount;
        // Setting the text runs the watcher, which leaves it as it is because it equals maxAmount.
        amountEt.setText(MessageFormat.format("{0,number,0.00}", amount));
        switch (type) {
            case 5:
                wayLabel.setText("银行卡");
                wayPic.setImageResource(R.drawable.bank_way);
                wayPic.setVisibility(View.VISIBLE);
                break;
            case 6:
                wayLabel.setText("支付宝");
                GlideHelper.getRequestManager(getContext())
                        .load(ImageUrls.imageUrl(code))
                        .placeholder(R.drawable.ali_code_empty)
                        .error(R.drawable.ali_code_empty)
                        .into(wayPic);
                wayPic.setVisibility(View.VISIBLE);
                break;
            case 7:
                wayLabel.setText("微信");
                GlideHelper.getRequestManager(getContext())
                        .load(ImageUrls.imageUrl(code))
                        .placeholder(R.drawable.wechat_code_empty)
                        .error(R.drawable.wechat_code_empty)
                        .into(wayPic);
                wayPic.setVisibility(View.VISIBLE);
                break;
            case 8:
                wayLabel.setText("团购");
                wayPic.setVisibility(View.GONE);
                break;
            case 9:
                wayLabel.setText("积分抵扣");
                amountEt.setEnabled(false);
                tradeView.setVisibility(View.VISIBLE);
                tradeView2.setVisibility(View.VISIBLE);
                trade.setText(MessageFormat.format("{0}", myTradeCount));
                myTrade.setText(MessageFormat.format("{0}", tradeCount));
                wayPic.setVisibility(View.GONE);
                break;
            case 10:
                wayLabel.setText("代金劵");
                wayPic.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Set before the dialog is shown; while it is null the done button only closes the dialog.
     */
    void setConfirmListener(AmountConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface AmountConfirmListener {
        void onAmountConfirmed(Double amount, Double balance);
    }
}

/*
 * Shows whether an order payment succeeded, based on the boolean "result" extra of the launching
 * intent. initView picks a green success message or a red failure message. The toolbar title and
 * back icon are applied when the options menu is created.
 */
package org.selvivik.teahouse.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;

import org.selvivik.teahouse.R;

public class PayResultActivity extends OldBaseActivity {

    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_result);
    }

    @Override
    public void initView() {
        TextView view = (TextView) findViewById(R.id.tv_pay_order_state);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so an intent without "result" shows the failure
            // text.
            paySuccess = intent.getBooleanExtra("result", false);
        }
        if (paySuccess) {
            view.setText("您的订单已经支付成功");
            view.setTextColor(getResources().getColor(R.color.green_48C048));
        } else {
            view.setText("订单支付失败");
            view.setTextColor(getResources().getColor(R.color.red_F15738));
        }
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("订单支付");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Toolbar setup runs here, after the base class has handled the menu.
        initToolbar();
        return true;
    }
}

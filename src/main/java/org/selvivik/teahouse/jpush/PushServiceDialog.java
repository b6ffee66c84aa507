/*
 * Shows a dialog-style activity for a push that MyPushReceiver got while the app was in the
 * foreground, fed by title, content, type, params and id extras. bindIntent fills the views from
 * these extras on creation and again in onNewIntent, keeping params and type in fields for the
 * click handler. For types below 4001 whose params name a different shop from the saved one, the
 * dialog becomes a notice to switch shops. The background and cancel button close the dialog; the
 * done button opens the screen for the type, then closes.
 */
package org.selvivik.teahouse.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.url.WebUrls;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgActivity;
import org.selvivik.teahouse.old_ui.waring.WarningInfoActivity;
import org.selvivik.teahouse.utils.AppPrefs;

public class PushServiceDialog extends Activity implements View.OnClickListener{


    TextView titleView;
    TextView descView;
    Button cancelButton;
    Button doneButton;

    /**
     * Set by the latest bindIntent so that onClick acts on the push currently shown.
     */
    String params;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_dialog);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.pushDialogTitle);
        descView = (TextView) findViewById(R.id.pushDialogDesc);

        cancelButton = (Button) findViewById(R.id.pushDialogCancelBtn);
        doneButton = (Button) findViewById(R.id.pushDialogDoneBtn);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        findViewById(R.id.pushDialogBg).setOnClickListener(this);
        // The content area's id matches no case in onClick, so a tap on it does nothing.
        findViewById(R.id.pushDialogContent).setOnClickListener(this);

        // Called last because bindIntent writes into the views looked up above.
        bindIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    private void bindIntent(Intent intent){
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        params = intent.getStringExtra("params");
        type = intent.getIntExtra("type", -1);
        int notifactionId = intent.getIntExtra("id", -1);

        titleView.setText(title);
        descView.setText(content);

        // Button texts are reset on each bind, undoing the 完成 text from an earlier shop notice.
        cancelButton.setText("取消");
        doneButton.setText("前往查看");

        // Store order types from 4001 skip the shop check; every other type compares shopId in
        // params with the saved shop. For example, shopId 3 against a saved shop 5 shows the
        // notice with only a 完成 button. Params that are not JSON leave the plain dialog.
        if(type < 4001){
            try {
                JSONObject object = new JSONObject(params);
                int shopId = object.optInt("shopId");
                String shopName = object.optString("shopName");
                if(shopId != AppPrefs.getShopId(this)){
                    titleView.setText("新的消息");
                    descView.setText(MessageFormat.format("【{0}】收到新的消息\n请前往首页切换店铺查看", shopName));
                    cancelButton.setVisibility(View.GONE);
                    doneButton.setText("完成");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.pushDialogBg:
            case R.id.pushDialogCancelBtn:
                finish();
                break;

            case R.id.pushDialogDoneBtn:
                try {
                    JSONObject object = new JSONObject(params);
                    int shopId = object.optInt("shopId");
                    String shopName = object.optString("shopName");
                    Intent intent = null;
                    // Warning types and type 15 navigate only when the push's shop is the saved
                    // shop, so under the notice the done button just closes. Store order types
                    // open the order page directly. Types with no case, such as 18, only close.
                    switch (type){
                        case 11:
                        case 13:
                        case 12:
                        case 14:
                        case 10:
                        case 19:
                        case 22:
                        case 23:
                            intent = new Intent(this, WarningInfoActivity.class).putExtra("id", object.optInt("infoId")).putExtra("position", 0);
                            // CLEAR_TOP removes any activities above an existing instance of the
                            // target screen; no NEW_TASK is needed when starting from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if(shopId == AppPrefs.getShopId(this)) {
                                startActivity(intent);
                            }
                            break;

                        case 15:
                            intent = new Intent(this, MsgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if(shopId == AppPrefs.getShopId(this)) {
                                startActivity(intent);
                            }
                            break;

                        case 4001:
                        case 4002:
                        case 4003:
                        case 4004:
                        case 4005:
                        case 4006:
                            startActivity(new Intent(this, WebDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("URL", MessageFormat.format("{0}?orderId={1}", WebUrls.storeOrderDetailUrl, String.valueOf(object.optInt("orderId")))));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes after every done tap, including when params fail to parse.
                finish();
                break;
        }
    }
}

/*
 * Receives WeChat payment results. The SDK API object created in onCreate parses each incoming
 * intent and calls back onResp. For pay responses it posts a WxPayEvent with a success or failure
 * flag on the default EventBus, then closes itself. The screen has no view or toolbar setup of its
 * own.
 */
package org.selvivik.teahouse.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.WxPayEvent;
import org.selvivik.teahouse.utils.Constant;

public class WXPayEntryActivity extends OldBaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private boolean paySuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // Must exist before onNewIntent runs, because that method reuses it to handle later
        // intents.
        wxApi = WXAPIFactory.createWXAPI(this, Constant.wxPayAppId);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() returns the newest launch, then passes it to
        // the same handler.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Logs the error string and code of every response, pay or not, before filtering by type.
        LogUtil.e("pay:" + baseResp.errStr + "-" + baseResp.errCode);
        // Responses of other types are ignored and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                // Code 0 posts a success event, while -1 and -2 both post a failure event to
                // subscribers.
                case 0:
                    EventBus.getDefault().post(new WxPayEvent(true));
                    paySuccess = true;
                    break;
                case -1:
                    EventBus.getDefault().post(new WxPayEvent(false));
                    paySuccess = false;
                    break;
                case -2:
                    EventBus.getDefault().post(new WxPayEvent(false));
                    paySuccess = false;
                    break;
            }
            // Runs for every pay response, so an errCode other than 0, -1 or -2 closes the screen
            // without posting any event.
            finish();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }
}

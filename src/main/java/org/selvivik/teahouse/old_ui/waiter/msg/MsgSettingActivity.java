/*
 * Shows two push-notification switches and saves them. initData fetches the user info and sets
 * each switch from its server flag. The save menu action sends both switch states back and closes
 * the screen on success. Both requests show a loading indicator from onStart until onFinish.
 */
package org.selvivik.teahouse.old_ui.waiter.msg;

import android.view.MenuItem;

import butterknife.BindView;

import com.sylevel.library.ui.BaseActivity;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class MsgSettingActivity extends BaseActivity {
    /**
     * The binding class fills these fields. They are null before binding and after unbind, and
     * both callbacks below dereference them.
     */
    @BindView(R.id.serviceEndPushSb)
    SwitchButton serviceEndPushSb;
    @BindView(R.id.goodsStockPushSb)
    SwitchButton goodsStockPushSb;

    @Override
    public void initMenu() {
        setToolbarTitle("消息设置");
        setBackRes(R.drawable.return_back);

        setRightText("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // The first menu slot shows the save text set in initMenu, so tapping it saves.
        saveSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_setting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        ensureToast();
    }

    private void ensureToast() {
        UserApi2.getUserInfo(this, new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject object) {
                JSONObject dataObj = object.optJSONObject("data");
                if (null != dataObj) {
                    // optInt returns 0 for a missing key, so a missing flag leaves its switch
                    // unchecked. Only a value of exactly 1 checks it.
                    int serviceEndPush = dataObj.optInt("serviceEndPush");
                    int goodsStockPush = dataObj.optInt("goodsStockPush");
                    serviceEndPushSb.setChecked(serviceEndPush == 1);
                    goodsStockPushSb.setChecked(goodsStockPush == 1);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void saveSettings() {
        // Each switch is sent as 1 when checked and 0 when unchecked, which is the same encoding
        // the load step reads.
        UserApi2.setPushSettings(this,
                this.serviceEndPushSb.isChecked() ? 1 : 0,
                this.goodsStockPushSb.isChecked() ? 1 : 0,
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
                    public void onSuccess(JSONObject object) {
                        showToast("保存成功");
                        // The screen closes only on success. On error it stays open with the
                        // user's choices intact.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}

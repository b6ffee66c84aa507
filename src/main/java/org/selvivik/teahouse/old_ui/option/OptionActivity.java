/*
 * Shop settings screen with four switches that mirror 0/1 flags and five buttons that open
 * sub-screens. When its views are set up, ensureToast loads the settings, keeps settingId, sets
 * each switch, and only then attaches this activity as the switch listener. Each toggle sends a
 * single key with "1" or "0" together with settingId. settingId is also handed to the service time
 * screen when it is opened.
 */
package org.selvivik.teahouse.old_ui.option;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.old_ui.service.ServiceSettingTimeActivity;
import org.selvivik.teahouse.ui.other.option.OptionDutySettingActivity;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class OptionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.updateOperatorBtn)
    SwitchButton updateOperatorBtn;
    @BindView(R.id.sendMsgBtn)
    SwitchButton sendMsgBtn;
    @BindView(R.id.removePrintBtn)
    SwitchButton removePrintBtn;
    @BindView(R.id.payPrintBtn)
    SwitchButton payPrintBtn;

    /**
     * -1 marks settings not yet loaded and blocks saveSetting; the service screen receives the
     * value as it stands.
     */
    private int settingId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_option;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("设置");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ensureToast();
    }

    @OnClick({R.id.dutyBtn, R.id.serviceBtn, R.id.payCodeBtn, R.id.mpCodeBtn, R.id.reportBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dutyBtn:
                startActivity(new Intent(this, OptionDutySettingActivity.class));
                break;
            case R.id.serviceBtn:
                // A tap before settings load sends -1 as the settingId extra.
                startActivity(new Intent(this, ServiceSettingTimeActivity.class).putExtra("settingId", settingId));
                break;
            case R.id.payCodeBtn:
                startActivity(new Intent(this, PayCodeActivity.class));
                break;
            case R.id.mpCodeBtn:
                startActivity(new Intent(this, MpCodeActivity.class));
                break;
            case R.id.reportBtn:
                startActivity(new Intent(this, ReportSettingActivity.class));
                break;
            default:
                break;
        }
    }


    private void ensureToast() {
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
            public void onSuccess(JSONObject res) {
                JSONObject data = res.optJSONObject("data");
                if (data != null) {
                    // The -1 fallback keeps the not-loaded value when the key is missing.
                    settingId = data.optInt("settingId", -1);
                    // Missing keys read as 0, and only an exact 1 turns a switch on, so 2 shows as
                    // off.
                    int updateOperator = data.optInt("updateOperator");
                    int sendMsg = data.optInt("sendMsg");
                    int removePrint = data.optInt("removePrint");
                    int payPrint = data.optInt("payPrint");

                    updateOperatorBtn.setChecked(updateOperator == 1);
                    sendMsgBtn.setChecked(sendMsg == 1);
                    removePrintBtn.setChecked(removePrint == 1);
                    payPrintBtn.setChecked(payPrint == 1);

                    // The listeners are attached after setChecked so that applying the loaded
                    // values does not send them straight back as saves.
                    updateOperatorBtn.setOnCheckedChangeListener(OptionActivity.this);
                    sendMsgBtn.setOnCheckedChangeListener(OptionActivity.this);
                    removePrintBtn.setOnCheckedChangeListener(OptionActivity.this);
                    payPrintBtn.setOnCheckedChangeListener(OptionActivity.this);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to its server key, with on sent as "1" and off as "0".
        switch (buttonView.getId()) {
            case R.id.updateOperatorBtn:
                saveSetting("updateOperator", String.valueOf(isChecked ? 1 : 0));
                break;
            case R.id.sendMsgBtn:
                saveSetting("sendMsg", String.valueOf(isChecked ? 1 : 0));
                break;
            case R.id.removePrintBtn:
                saveSetting("removePrint", String.valueOf(isChecked ? 1 : 0));
                break;
            case R.id.payPrintBtn:
                saveSetting("payPrint", String.valueOf(isChecked ? 1 : 0));
                break;
        }
    }

    private void saveSetting(String key, String value) {
        // Before settings have loaded, the toggle is not sent and the settings are requested again
        // instead.
        if (settingId == -1) {
            ensureToast();
            return;
        }
        // The map holds only the changed key and settingId, so each save touches one flag.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        map.put("settingId", String.valueOf(settingId));
        TeahouseApi.updateShopSettingFromMap(this, map, new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject response) {
                showToast("设置成功");
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}

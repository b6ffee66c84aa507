/*
 * Lets the shop choose which kinds of amount count toward operating income, shown as three
 * checkboxes. initData fetches the shop setting, stores settingId and checks each box whose flag
 * is 1. After that, each tap on a box saves only that box's flag as 1 or 0, along with the
 * settingId. The settingId loaded here is shared state that every save sends.
 */
package org.selvivik.teahouse.old_ui.option;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;

public class ReportSettingActivity extends BaseActivity {
    @BindView(R.id.reduchCheck)
    CheckBox reduchCheck;
    @BindView(R.id.voucherCheck)
    CheckBox voucherCheck;
    @BindView(R.id.freeCheck)
    CheckBox freeCheck;

    /**
     * Set by loadSettings, and 0 if the response lacks the key. It is sent with every save.
     */
    private int settingId;
    @Override
    public void initViews() {

    }

    @Override
    public void initMenu() {
        setToolbarTitle("营业收入公式");
        setBackRes(R.drawable.return_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_setting;
    }

    @Override
    public void initData() {
        loadSettings();
    }

    /**
     * Reads three flags: incomeInclusionReduce, incomeInclusionVoucher and incomeInclusionFree. A
     * value of 1 checks its box; any other value, including a missing key, leaves it unchecked.
     */
    private void loadSettings() {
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
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Without a data object, the boxes and settingId stay as they were.
                if (data != null) {
                    settingId = data.optInt("settingId");
                    int reduce = data.optInt("incomeInclusionReduce"),
                            voucher = data.optInt("incomeInclusionVoucher"),
                            free = data.optInt("incomeInclusionFree");
                    reduchCheck.setChecked(reduce == 1);
                    voucherCheck.setChecked(voucher == 1);
                    freeCheck.setChecked(free == 1);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * A CheckBox toggles before its click listener runs, so isChecked gives the new state. For
     * example, unchecking the voucher box sends incomeInclusionVoucher=0.
     */
    @OnClick({R.id.reduchCheck, R.id.freeCheck, R.id.voucherCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reduchCheck:
                saveSetting("incomeInclusionReduce", reduchCheck.isChecked() ? 1 : 0);
                break;
            case R.id.voucherCheck:
                saveSetting("incomeInclusionVoucher", voucherCheck.isChecked() ? 1 : 0);
                break;
            case R.id.freeCheck:
                saveSetting("incomeInclusionFree", freeCheck.isChecked() ? 1 : 0);
                break;
        }
    }

    /**
     * Posts one flag with the settingId, while the loading indicator shows during the request. On
     * error nothing is shown and the box keeps its new state.
     */
    private void saveSetting(String tag, int value) {
        if (settingId == -1) {
            loadSettings();
            return;
        }
        // For example, checking the free box with settingId 7 sends
        // {"incomeInclusionFree":"1","settingId":"7"}.
        Map<String, String> params = new HashMap<>();
        params.put(tag, String.valueOf(value));
        params.put("settingId", String.valueOf(settingId));
        TeahouseApi.updateShopSettingFromMap(this, params, new ApiClient.ApiCallback() {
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

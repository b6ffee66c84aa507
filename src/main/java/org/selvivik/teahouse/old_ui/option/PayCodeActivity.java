/*
 * Lets a shop manage two payment QR code pictures and whether each online payment option is on. On
 * start it fetches the shop setting, fills the two switches, labels and pictures, and only then
 * attaches the switch click listeners. Tapping a picture opens a square cropping picker, and the
 * cropped file is uploaded, shown and saved. Each switch change and each uploaded picture is
 * written back through saveSetting, which needs the settingId captured by loadSettings. The
 * wechatCodeUrl and aliCodeUrl fields hold the current picture paths and decide whether a switch
 * may be turned on.
 */
package org.selvivik.teahouse.old_ui.option;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.photo.MediaChoseActivity;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.StringUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class PayCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wechatLabel)
    TextView wechatLabel;
    @BindView(R.id.wechatBtn)
    SwitchButton wechatBtn;
    @BindView(R.id.wechatPic)
    ImageView wechatPic;
    @BindView(R.id.aliLabel)
    TextView aliLabel;
    @BindView(R.id.aliBtn)
    SwitchButton aliBtn;
    @BindView(R.id.aliPic)
    ImageView aliPic;

    /**
     * Picture paths as returned by the server. An empty value means no code has been uploaded yet,
     * and it blocks turning on the matching switch in onClick.
     */
    private String wechatCodeUrl;
    private String aliCodeUrl;
    /**
     * Stays -1 until loadSettings succeeds and the response carries a settingId. While it is -1,
     * saveSetting sends nothing.
     */
    private int settingId = -1;

    @Override
    public void initViews() {
        // The settings request starts as soon as the views are set up, not in initData.
        loadSettings();
    }

    @Override
    public void initMenu() {
        setToolbarTitle("支付二维码");
        setBackRes(R.drawable.return_back);
        // This right-side text is the menu item handled by onMenuOneClick, which opens the notice
        // screen.
        setRightText("声明");
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        startActivity(new Intent(this, PayCodeNoticeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_code;
    }

    @Override
    public void initData() {

    }

    /**
     * Both pictures open the same picker with a 500 by 500 crop; only the request code differs.
     * 9001 means WeChat and 9002 means Alipay, and onActivityResult and uploadImage use that code
     * to pick the slot.
     */
    @OnClick({R.id.aliPic, R.id.wechatPic})
    public void onViewClicked(View view) {
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.wechatPic:
                i.setClass(this, MediaChoseActivity.class);
                i.putExtra("crop", true);
                i.putExtra("crop_image_w", 500);
                i.putExtra("crop_image_h", 500);
                startActivityForResult(i, 9001);
                break;
            case R.id.aliPic:
                i.setClass(this, MediaChoseActivity.class);
                i.putExtra("crop", true);
                i.putExtra("crop_image_w", 500);
                i.putExtra("crop_image_h", 500);
                startActivityForResult(i, 9002);
                break;
        }
    }

    /**
     * Handles only the two switches, and only after loadSettings has attached this listener. The
     * switch has already flipped when this runs, so isChecked gives the new state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechatBtn:
                // Turning a switch on without an uploaded code is undone locally and nothing is
                // sent. Turning it off always goes through.
                if (StringUtils.isEmpty(wechatCodeUrl) && wechatBtn.isChecked()) {
                    showToast("请先上传二维码图片");
                    wechatBtn.setChecked(false);
                    return;
                }
                wechatLabel.setText(wechatBtn.isChecked()
                        ? "使用微信线上支付" : "关闭微信线上支付");
                // The flag is sent as "1" or "0" under the same key that loadSettings reads back.
                saveSetting("wechatPay", String.valueOf(wechatBtn.isChecked() ? 1 : 0));
                break;
            case R.id.aliBtn:
                if (StringUtils.isEmpty(aliCodeUrl) && aliBtn.isChecked()) {
                    showToast("请先上传二维码图片");
                    aliBtn.setChecked(false);
                    return;
                }
                aliLabel.setText(aliBtn.isChecked()
                        ? "使用支付宝线上支付" : "关闭支付宝线上支付");
                saveSetting("aliPay", String.valueOf(aliBtn.isChecked() ? 1 : 0));
                break;
        }
    }

    /**
     * A cancelled pick returns early. The picker hands back the cropped file as a Uri in the
     * EXTRA_OUTPUT extra, and File(URI) accepts only an absolute file: URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file;
        try {
            file = new File(new URI(uri.toString()));
            // Request codes other than 9001 and 9002 are ignored.
            switch (requestCode) {
                case 9001:
                    uploadImage(file, requestCode);
                    break;
                case 9002:
                    uploadImage(file, requestCode);
                    break;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the file and, on success, stores the returned path in the field chosen by code: 9001
     * is WeChat and any other value is Alipay. It then shows the picture and saves the path under
     * wechatCode or aliCode. onStart and onFinish bracket the loading indicator.
     */
    private void uploadImage(File file, final int code) {
        TeahouseApi.uploadPayCode(this, file, new ApiClient.ApiCallback() {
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
                showToast("上传成功");
                JSONObject data = response.optJSONObject("data");
                // Without a data object the success toast still shows, but no field, picture or
                // setting changes.
                if (data != null) {
                    String url = data.optString("pic");
                    if (code == 9001)
                        wechatCodeUrl = url;
                    else
                        aliCodeUrl = url;
                    GlideHelper.getRequestManager(PayCodeActivity.this)
                            .load(ImageUrls.imageUrl(url))
                            .placeholder(code == 9001 ? R.drawable.wechat_code_empty : R.drawable.ali_code_empty)
                            .error(code == 9001 ? R.drawable.wechat_code_empty : R.drawable.ali_code_empty)
                            .into((code == 9001 ? wechatPic : aliPic));
                    // Saving the path lets later loads show the picture. If settingId is still -1,
                    // this triggers a reload instead.
                    saveSetting(code == 9001 ? "wechatCode" : "aliCode", url);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Reads the settingId, the two pay flags and the two picture paths. A flag of 1 means on; any
     * other value, including a missing key, means off.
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
                if (data != null) {
                    // Falls back to -1 when the key is absent, which keeps saveSetting from
                    // sending.
                    settingId = data.optInt("settingId", -1);
                    int wechatPay = data.optInt("wechatPay"),
                            aliPay = data.optInt("aliPay");
                    wechatCodeUrl = data.optString("wechatCode");
                    aliCodeUrl = data.optString("aliCode");

                    wechatBtn.setChecked(wechatPay == 1);
                    aliBtn.setChecked(aliPay == 1);
                    // Listeners are attached only here, so switch taps made before the settings
                    // arrive never reach onClick.
                    wechatBtn.setOnClickListener(PayCodeActivity.this);
                    aliBtn.setOnClickListener(PayCodeActivity.this);

                    wechatLabel.setText(wechatPay == 1
                            ? "使用微信线上支付" : "关闭微信线上支付");
                    aliLabel.setText(aliPay == 1
                            ? "使用支付宝线上支付" : "关闭支付宝线上支付");

                    // The placeholder and the error image are both the empty-code drawable, so a
                    // path that fails to load shows the empty slot.
                    GlideHelper.getRequestManager(PayCodeActivity.this)
                            .load(ImageUrls.imageUrl(wechatCodeUrl))
                            .placeholder(R.drawable.wechat_code_empty)
                            .error(R.drawable.wechat_code_empty)
                            .into(wechatPic);

                    GlideHelper.getRequestManager(PayCodeActivity.this)
                            .load(ImageUrls.imageUrl(aliCodeUrl))
                            .placeholder(R.drawable.ali_code_empty)
                            .error(R.drawable.ali_code_empty)
                            .into(aliPic);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Sends one key and value together with the settingId. If settingId is -1, it starts
     * loadSettings and returns; the value is not kept, so that change is never sent.
     */
    private void saveSetting(String type, String value) {
        if (settingId == -1) {
            loadSettings();
            return;
        }
        // For example, turning Alipay on with settingId 12 sends {"aliPay":"1","settingId":"12"}.
        Map<String, String> params = new HashMap<String, String>();
        params.put(type, value);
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

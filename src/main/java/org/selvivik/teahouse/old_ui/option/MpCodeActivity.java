/*
 * Shows the shop's QR code image and lets the user replace it. When its views are set up,
 * ensureToast loads the shop settings, keeps settingId and shows the stored mpCode picture.
 * Tapping the picture opens MediaChoseActivity for a 500 by 500 crop; the cropped file is
 * uploaded, shown, and then saved as mpCode in the shop settings under settingId. Each of the
 * three requests shows the loading indicator in onStart and hides it in onFinish.
 */
package org.selvivik.teahouse.old_ui.option;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.photo.MediaChoseActivity;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.GlideHelper;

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

public class MpCodeActivity extends BaseActivity {
    @BindView(R.id.wechatPic)
    ImageView wechatPic;
    /**
     * -1 until settings load; saveQrCode will not save while it still holds -1.
     */
    private int settingId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mp_code;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("公众号二维码");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ensureToast();
    }

    @OnClick(R.id.wechatPic)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setClass(this, MediaChoseActivity.class);
        intent.putExtra("crop", true);
        intent.putExtra("crop_image_w", 500);
        intent.putExtra("crop_image_h", 500);
        // Only resultCode is checked when the result comes back, not this request code.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The "output" extra must be an absolute file: URI; new File(URI) throws
            // IllegalArgumentException for other schemes, and only URISyntaxException is caught
            // here.
            Uri resultUri = data.getParcelableExtra("output");
            File out = null;
            try {
                out = new File(new URI(resultUri.toString()));
                uploadQrCode(out);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadQrCode(File file) {
        // The cropped file goes through uploadPayCode, and the "pic" path it returns is what gets
        // saved as mpCode.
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
            public void onSuccess(JSONObject res) {
                showToast("上传成功");
                JSONObject data = res.optJSONObject("data");
                if (data != null) {
                    String picUrl = data.optString("pic");

                    // ImageUrls.imageUrl turns the returned path into a loadable address; the same
                    // empty-code drawable serves as placeholder and error image.
                    GlideHelper.getRequestManager(MpCodeActivity.this)
                            .load(ImageUrls.imageUrl(picUrl))
                            .placeholder(R.drawable.wechat_code_empty)
                            .error(R.drawable.wechat_code_empty)
                            .into(wechatPic);

                    // The new picture is on screen before the setting is saved, so it shows even
                    // if the save does not happen.
                    saveQrCode(picUrl);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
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
                    // optInt without a fallback yields 0 for a missing key, so settingId becomes 0
                    // and passes the -1 check in saveQrCode.
                    settingId = data.optInt("settingId");
                    String mpCode = data.optString("mpCode");

                    GlideHelper.getRequestManager(MpCodeActivity.this)
                            .load(ImageUrls.imageUrl(mpCode))
                            .placeholder(R.drawable.wechat_code_empty)
                            .error(R.drawable.wechat_code_empty)
                            .into(wechatPic);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    private void saveQrCode(String qrCodeUrl) {
        // Before settings have loaded, settings are fetched again and this upload's path is not
        // saved; the user has to upload again once settingId is known.
        if (settingId == -1) {
            ensureToast();
            return;
        }
        // Only mpCode and settingId are sent, both as strings.
        Map<String, String> values = new HashMap<>();
        values.put("mpCode", qrCodeUrl);
        values.put("settingId", String.valueOf(settingId));
        TeahouseApi.updateShopSettingFromMap(this, values, new ApiClient.ApiCallback() {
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

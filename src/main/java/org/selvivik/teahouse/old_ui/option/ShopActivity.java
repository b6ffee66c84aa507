/*
 * Shows the merchant's shop record (name, booking phone, address, logo) and lets the user edit
 * each part. initView fills the screen from the shop JSON cached in AppPrefs. Each text button
 * opens InputTextActivity with the current value, and the logo button opens MediaChoseActivity
 * with cropping. onActivityResult routes each result by request code. Text edits go to the server
 * through ensureToast, and a logo goes through uploadShopLogo. After a successful response, the
 * returned "data" object is written back to AppPrefs and, when it parses, posted as a ShopEvent so
 * other screens see the new shop.
 */
package org.selvivik.teahouse.old_ui.option;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.photo.MediaChoseActivity;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 商户信息
 */

public class ShopActivity extends OldBaseActivity implements View.OnClickListener {
    /**
     * Set once in initView. Text edits rely on these views staying current, because ensureToast
     * reads all three text views when it builds an update.
     */
    private ImageView logoView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    /**
     * Request codes tell onActivityResult which child screen is returning. They only need to
     * differ from each other within this activity.
     */
    private static final int REQUEST_CODE_NAME = 9001;
    private static final int REQUEST_CODE_PHONE = 9002;
    private static final int REQUEST_CODE_ADDRESS = 9003;
    private static final int REQUEST_CODE_LOGO = 9004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("商户信息");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        logoView = (ImageView) findViewById(R.id.shopLogoImage);
        nameView = (TextView) findViewById(R.id.shopNameText);
        phoneView = (TextView) findViewById(R.id.shopPhoneText);
        addressView = (TextView) findViewById(R.id.shopAddressText);

        findViewById(R.id.shopNameBtn).setOnClickListener(this);
        findViewById(R.id.shopLogoBtn).setOnClickListener(this);
        findViewById(R.id.shopPhoneBtn).setOnClickListener(this);
        findViewById(R.id.shopAddressBtn).setOnClickListener(this);

        // The cached shop JSON is parsed into a Shop. If parsing throws IOException, the stack
        // trace is printed, the views keep their layout defaults and no logo is requested.
        try {
            Shop shop = JsonMapper.getObjectMapper().readValue(AppPrefs.getShopInfo(getBaseContext()), Shop.class);
            nameView.setText(shop.getShopName());
            phoneView.setText(shop.getShopPhone());
            addressView.setText(shop.getShopAddress());

            // The logo thumbnail is circle-cropped, and the same sidebar_head drawable serves as
            // both placeholder and error image.
            GlideHelper.getRequestManager(this).load(ImageUrls.thumbnailUrl(shop.getShopLogo())).placeholder(R.drawable.sidebar_head).error(R.drawable.sidebar_head).transform(new CircleCrop()).into(logoView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused and its target chosen by the clicked id. The "title", "hint" and
        // "text" extras preset the input screen with the field's current value. An id not listed
        // starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.shopNameBtn:
                intent.setClass(this, InputTextActivity.class);
                intent.putExtra("title", "店铺名称");
                intent.putExtra("hint", "请输入店铺名称");
                intent.putExtra("text", nameView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_NAME);
                break;
            case R.id.shopLogoBtn:
                // The logo picker is asked to crop to a 300 by 300 image before returning.
                intent.setClass(this, MediaChoseActivity.class);
                intent.putExtra("crop", true);
                intent.putExtra("crop_image_w", 300);
                intent.putExtra("crop_image_h", 300);
                startActivityForResult(intent, REQUEST_CODE_LOGO);
                break;
            case R.id.shopPhoneBtn:
                intent.setClass(this, InputTextActivity.class);
                intent.putExtra("title", "订座电话");
                intent.putExtra("hint", "请输入订座电话");
                intent.putExtra("text", phoneView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_PHONE);
                break;
            case R.id.shopAddressBtn:
                intent.setClass(this, InputTextActivity.class);
                intent.putExtra("title", "地址");
                intent.putExtra("hint", "请输入地址");
                intent.putExtra("text", addressView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled child screen leaves every view unchanged. Each
        // text case copies "resultText" into its view before calling ensureToast. That call sends
        // all three views, so the unchanged fields go to the server along with the new one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:
                    nameView.setText(data.getStringExtra("resultText"));
                    ensureToast();
                    break;
                case REQUEST_CODE_PHONE:
                    phoneView.setText(data.getStringExtra("resultText"));
                    ensureToast();
                    break;
                case REQUEST_CODE_ADDRESS:
                    addressView.setText(data.getStringExtra("resultText"));
                    ensureToast();
                    break;
                case REQUEST_CODE_LOGO:
                    // The picked image comes back as a Uri in the "output" extra and is turned
                    // into a java.net.URI so it can be opened as a File for upload.
                    Uri uri = data.getParcelableExtra("output");
                    try {
                        uploadShopLogo(new File(new URI(uri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the current name, phone and address together in one update. onStart and onFinish only
     * call super, so unlike the logo upload no loading dialog is shown. Errors are silently
     * dropped.
     */
    private void ensureToast() {
        TeahouseApi.updateShop(this, nameView.getText().toString(), phoneView.getText().toString(),
                addressView.getText().toString(), new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(JSONObject resultObject) {
                        JSONObject dataObject = resultObject.optJSONObject("data");
                        // Nothing happens without a "data" object. When it exists, the toast, the
                        // cleared menu title and the AppPrefs write all happen even if parsing
                        // into Shop fails, because they sit outside the try. The ShopEvent is
                        // posted only when parsing succeeds.
                        if (dataObject != null) {
                            try {
                                Shop shop = JsonMapper.getObjectMapper().readValue(dataObject.toString(), Shop.class);
                                EventBus.getDefault().post(new ShopEvent(shop));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ShopActivity.this.showToast("修改成功");
                            setMenuOneTitle("");
                            AppPrefs.setShopInfo(ShopActivity.this, dataObject.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                    }
                });
    }

    /**
     * Uploads the chosen logo file. loadingDialog is shown in onStart and dismissed in onFinish,
     * so it covers the whole request.
     */
    private void uploadShopLogo(File logo) {
        TeahouseApi.uploadShopLogo(this, logo, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject resultObject) {
                JSONObject dataObject = resultObject.optJSONObject("data");
                if (dataObject != null) {
                    ShopActivity.this.showToast("修改成功");
                    // optString yields an empty string when "shopLogo" is missing, and Glide then
                    // shows the error drawable.
                    String logo = dataObject.optString("shopLogo");
                    GlideHelper.getRequestManager(ShopActivity.this).load(ImageUrls.thumbnailUrl(logo)).placeholder(R.drawable.sidebar_head).error(R.drawable.sidebar_head).transform(new CircleCrop()).into(logoView);
                    // Here the AppPrefs write sits inside the try, so the cache is updated only
                    // when the response parses into a Shop.
                    try {
                        Shop shop = JsonMapper.getObjectMapper().readValue(dataObject.toString(), Shop.class);
                        AppPrefs.setShopInfo(ShopActivity.this, dataObject.toString());
                        EventBus.getDefault().post(new ShopEvent(shop));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }
}

/*
 * Last registration step, done with an invitation code. The phone, password, shop name and address
 * from the shop form arrive as intent extras and are sent together with the typed code to the shop
 * registration call. On success the returned account fields are stored in AppPrefs and a logged-in
 * event is posted. The activity then closes with RESULT_OK so the launching screen can close as
 * well. A second button opens the phone dialer with a support number.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 注册-填写邀请码
 */
public class RegeditInviteActivity extends BaseActivity {
  @BindView(R.id.inviteText) EditText inviteText;
  private String mobile;
  private String password;
  private String shopName;
  private String address;

  @Override protected int getLayoutId() {
    return R.layout.activity_invite;
  }

  @Override public void initViews() {
    // These keys must match the ones RegeditShopActivity puts: mobile, pwd, shop and address. A
    // missing extra leaves its field null.
    Intent intent = getIntent();
    mobile = intent.getStringExtra("mobile");
    password = intent.getStringExtra("pwd");
    shopName = intent.getStringExtra("shop");
    address = intent.getStringExtra("address");
  }

  @Override public void initData() {
  }

  @Override public void initMenu() {
    setToolbarTitle("填写邀请码");
    setBackRes(R.drawable.return_back);
  }

  @OnClick({R.id.invitePhone, R.id.inviteBtn}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.invitePhone:
        // ACTION_DIAL only fills the number into the dialer and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
      case R.id.inviteBtn:
        ensureToast();
        break;
    }
  }

  private void ensureToast() {
    String inviteStr = inviteText.getText().toString();
    // Only a code of exactly 8 characters gets past this check: an empty code, or one of 7 or 9
    // characters, shows the toast and sends nothing.
    if (StringUtils.isEmpty(inviteStr) || inviteStr.length() != 8) {
      showToast("请输入8位数的邀请码");
      return;
    }
    registerShop(inviteStr);
  }

  private void registerShop(String inviteStr) {
    UserApi.registerShop(this, mobile, password, inviteStr, shopName, address,
        new ApiClient.ApiCallback() {
          @Override public void onFinish() {
            // The loading overlay shown in onStart is hidden here.
            super.onFinish();
            hideLoading();
          }

          @Override public void onSuccess(JSONObject jsonObject) {
            // Reads each field with an opt method, so a missing key stores 0 or an empty string
            // instead of throwing.
            JSONObject result = jsonObject.optJSONObject("data");
            AppPrefs.setShopStatus(RegeditInviteActivity.this, result.optInt("shopStatus"));
            AppPrefs.setTokenValue(RegeditInviteActivity.this, result.optString("token"));
            AppPrefs.setUserId(RegeditInviteActivity.this, result.optString("uid"));
            AppPrefs.setShopId(RegeditInviteActivity.this, result.optInt("shopId"));
            AppPrefs.setUserStaff(RegeditInviteActivity.this, result.optInt("staffId"));
            AppPrefs.setUserType(RegeditInviteActivity.this, result.optInt("staffType"));
            // Stores the phone number taken from the intent, not one returned by the server.
            AppPrefs.setUserPhone(RegeditInviteActivity.this, mobile);
            showToast("自动登陆中...");
            EventBus.getDefault().post(new LoginEvent(true));
            // RESULT_OK is what RegeditShopActivity.onActivityResult checks before it finishes
            // itself too.
            setResult(RESULT_OK);
            finish();
          }

          @Override public void onStart() {
            super.onStart();
            showLoading();
          }

          @Override public void onError(Throwable e) {
          }
        });
  }
}

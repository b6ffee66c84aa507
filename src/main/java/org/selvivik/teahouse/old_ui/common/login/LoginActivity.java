/*
 * Password login screen. The submit button or the keyboard's done action checks the phone number
 * and a non-empty password, then calls loginWithPassword. On success it stores the session fields
 * in AppPrefs, sets RESULT_OK, posts a LoginEvent and finishes. A second button opens
 * CodeLoginActivity for a result, and when that returns RESULT_OK this screen also sets RESULT_OK
 * and finishes. A successful login by either route therefore reaches LoginIndexActivity, which
 * finishes on RESULT_OK.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * These four fields are assigned by LoginActivity_ViewBinding and are null before binding and
     * after unbind.
     */
    @BindView(R.id.loginPhone)
    EditText loginPhone;
    @BindView(R.id.loginPass)
    EditText loginPass;
    @BindView(R.id.loginSubmitBtn)
    Button loginSubmitBtn;
    @BindView(R.id.loginRoot)
    LinearLayout loginRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initMenu() {
        setToolbarTitle("登录");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        ViewUtils.setupKeyboardHiding(loginRoot, loginSubmitBtn);
        // Lets the keyboard's done key on the password field submit the login.
        loginPass.setOnEditorActionListener(this);
    }

    @OnClick({R.id.loginCodeBtn, R.id.loginSubmitBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginCodeBtn:
                // The request code 9001 is not checked in onActivityResult; only the result code
                // matters there.
                startActivityForResult(new Intent(this, CodeLoginActivity.class), 9001);
                break;
            case R.id.loginSubmitBtn:
                ensureToast();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the code-login screen is passed on to this screen's caller, while a
        // cancelled return leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits and is consumed; other editor actions fall through with
        // false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ensureToast();
            return true;
        }
        return false;
    }

    private void ensureToast() {
        final String phone = loginPhone.getText().toString();
        // The phone number is checked first, so a bad number is reported even when the password is
        // also empty.
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }
        String password = loginPass.getText().toString();
        // The password is only checked for being empty; no length rule is applied here.
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        UserApi.loginWithPassword(this, phone, password, new ApiClient.ApiCallback() {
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // If the response has no data object, nothing is stored, no event is posted and
                // the screen stays open.
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    AppPrefs.setShopStatus(LoginActivity.this, data.optInt("shopStatus"));
                    AppPrefs.setTokenValue(LoginActivity.this, data.optString("token"));
                    AppPrefs.setUserId(LoginActivity.this, data.optString("uid"));
                    AppPrefs.setShopId(LoginActivity.this, data.optInt("shopId"));
                    AppPrefs.setUserStaff(LoginActivity.this, data.optInt("staffId"));
                    AppPrefs.setUserType(LoginActivity.this, data.optInt("staffType"));
                    AppPrefs.setUserPhone(LoginActivity.this, phone);
                    AppPrefs.setShopIds(LoginActivity.this, data.optString("shopIds"));
                    showToast("自动登陆中...");
                    // The result has to be set before finish for the caller to receive RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new LoginEvent(true));
                    finish();
                }
            }
        });
    }
}

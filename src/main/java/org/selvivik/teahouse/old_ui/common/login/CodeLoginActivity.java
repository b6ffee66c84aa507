/*
 * Logs a user in with a phone number and an SMS code. The send button checks the number and asks
 * the server for a code. On success it starts a 60-second countdown that disables the button and
 * shows the remaining seconds, and onDestroy cancels that countdown. The done button or the
 * keyboard's done action checks the phone number and a 4-character code and verifies them with the
 * server. On success it stores the returned session fields in AppPrefs, posts a LoginEvent and
 * finishes with RESULT_OK, which LoginActivity's onActivityResult passes on by finishing itself.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class CodeLoginActivity extends OldBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * These views are assigned in initView and read by the countdown and both request callbacks,
     * so initView must have run before any click or tick.
     */
    private EditText phoneEdit, codeEdit;
    private TextView sendCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to sendCodeBtn after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The toolbar is set up here rather than in onCreate; returning true lets the menu be
        // displayed.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("短信验证码登录");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.codeLoginPhone);
        codeEdit = findViewById(R.id.codeLoginCode);
        // Without this listener the keyboard's done key would not submit the login.
        codeEdit.setOnEditorActionListener(this);
        sendCodeBtn = findViewById(R.id.codeLoginBtn);
        sendCodeBtn.setOnClickListener(this);
        findViewById(R.id.codeLoginDoneBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.codeLoginBtn:
                ensureToast();
                break;
            case R.id.codeLoginDoneBtn:
                submitLogin();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits and is consumed; other actions return false so the default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitLogin();
            return true;
        }
        return false;
    }

    /**
     * Runs 60000 ms with a tick about every 1000 ms; for example a tick at 42500 ms remaining
     * shows 42s because of integer division.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown, and the
            // isEnabled check in the send success handler relies on this.
            sendCodeBtn.setEnabled(false);
            String text = "已发送(" + (millisUntilFinished / 1000) + "s" + ")";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The first three characters (the sent prefix) get one color and the rest, the
            // parenthesised seconds, get another; the text always begins with that three-character
            // prefix.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_323232)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 3, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sendCodeBtn.setText(builder);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested, and restores its original
            // label.
            sendCodeBtn.setEnabled(true);
            sendCodeBtn.setText(R.string.get_code);
        }
    };

    private void ensureToast() {
        String phone = phoneEdit.getText().toString();
        // An invalid number stops here, before any network request.
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }
        // The loading dialog is shown when the request starts and dismissed when it finishes,
        // whatever the outcome.
        UserApi.sendLoginCode(this, phone, new ApiClient.ApiCallback() {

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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                showToast("验证码已发送");
                // The countdown starts only if the button is enabled, so a success that arrives
                // while a countdown is running does not restart it.
                if (sendCodeBtn.isEnabled()) {
                    countDownTimer.start();
                }
            }
        });
    }

    private void submitLogin() {
        // Declared final because the success callback stores this same value as the user's phone.
        final String phone = phoneEdit.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Exactly four characters are required; for example 12345 or 123 is rejected with its own
        // message.
        if (code.length() != 4) {
            showToast("请输入4位验证码");
            return;
        }
        UserApi.verifyLoginCode(this, phone, code, new ApiClient.ApiCallback() {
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // If the response has no data object, nothing is stored and the screen stays open.
                // The optInt and optString calls give 0 or an empty string for missing keys.
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    AppPrefs.setShopStatus(CodeLoginActivity.this, data.optInt("shopStatus"));
                    AppPrefs.setTokenValue(CodeLoginActivity.this, data.optString("token"));
                    AppPrefs.setUserId(CodeLoginActivity.this, data.optString("uid"));
                    AppPrefs.setShopId(CodeLoginActivity.this, data.optInt("shopId"));
                    AppPrefs.setUserStaff(CodeLoginActivity.this, data.optInt("staffId"));
                    AppPrefs.setUserType(CodeLoginActivity.this, data.optInt("staffType"));
                    AppPrefs.setUserPhone(CodeLoginActivity.this, phone);
                    AppPrefs.setShopIds(CodeLoginActivity.this, data.optString("shopIds"));
                    showToast("自动登陆中...");
                    // The result is set before finish so that the caller receives RESULT_OK.
                    EventBus.getDefault().post(new LoginEvent(true));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }
}

/*
 * Changes the account password using a verification code sent by the server. Tapping the code
 * button requests a code. On success, it starts a 60-second countdown that disables the button and
 * shows the seconds left. The save menu item checks the code and both password fields, sends the
 * code and the new password, and closes the screen on success. The countdown timer is shared state
 * and is cancelled in onDestroy.
 */
package org.selvivik.teahouse.old_ui.option;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;

/**
 * 修改密码
 */
public class ResetPassActivity extends OldBaseActivity implements View.OnClickListener {
    private TextView sendCodeBtn;
    private TextView codeEdit, passEdit, repeatPassEdit;

    /**
     * Runs for 60000 ms and ticks every 1000 ms. For example, at 42500 ms left the integer
     * division gives 42, and the text reads "已发送(42s)". The first three characters get one color,
     * and the part from the bracket to the end gets the title color.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, so it stays disabled for the whole
            // countdown until onFinish enables it.
            sendCodeBtn.setEnabled(false);
            String s = "已发送(" + millisUntilFinished / 1000 + "s)";
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_323232)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)),
                    3, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sendCodeBtn.setText(builder);
        }

        @Override
        public void onFinish() {
            sendCodeBtn.setEnabled(true);
            sendCodeBtn.setText(R.string.get_code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the screen with the soft keyboard shown.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_resetpass);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title, back icon and "保存" menu title are applied whenever the options menu is
        // created.
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("修改密码");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("保存");
    }

    @Override
    public void initView() {
        sendCodeBtn = (TextView) findViewById(R.id.resetCodeBtn);
        codeEdit = (TextView) findViewById(R.id.resetCode);
        passEdit = (TextView) findViewById(R.id.resetPass);
        repeatPassEdit = (TextView) findViewById(R.id.resetRepeatPass);

        sendCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetCodeBtn:
                sendCode();
                break;
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        submitNewPassword();
    }

    /**
     * 请求重置密码验证码
     */
    private void sendCode() {
        // Sends no phone number or account from this screen; only the callback is passed.
        UserApi2.requestResetPwdCode(this, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("验证码已发送");
                // The countdown starts only if the button is enabled, that is, when no countdown
                // is already running.
                if (sendCodeBtn.isEnabled())
                    countDownTimer.start();
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Checks run in this order: code, password, confirmation, then match. The first failure
        // shows a toast and returns without a request; for example, "abc123" against "abc124"
        // stops at the mismatch.
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)){
            showToast("验证码不能为空");
            return;
        }
        String pass = passEdit.getText().toString();
        String passRepeat = repeatPassEdit.getText().toString();
        if (StringUtils.isEmpty(pass)){
            showToast("密码不能为空");
            return;
        }
        if (StringUtils.isEmpty(passRepeat)){
            showToast("确认密码不能为空");
            return;
        }
        if (!pass.equals(passRepeat)){
            showToast("两次密码不一致");
            return;
        }
        // Only the code and the first password are sent. The repeated password is used only for
        // the local check.
        UserApi2.resetPassword(this, code, pass, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("修改成功");
                // The screen closes only after a successful reset. On error it stays open with the
                // fields filled.
                finish();
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}

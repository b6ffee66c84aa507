/*
 * Collects a phone number and an SMS code and hands both back to the caller as "phone" and "code"
 * extras with RESULT_OK. The code is only checked for being non-empty here. The code button asks
 * UserApi2 to send a code. On success it starts a 60-second CountDownTimer that disables the
 * button, shows the seconds left and re-enables the button when time runs out. The timer is a
 * field shared by requestCode and onDestroy, and onDestroy cancels it so that no tick touches the
 * views after the screen is gone.
 */
package org.selvivik.teahouse.old_ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;

public class UserPhoneCodeActivity extends OldBaseActivity implements View.OnClickListener {
    private EditText phoneInput, codeInput;
    private TextView codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone);
    }

    @Override
    protected void onDestroy() {
        // Cancelling a timer that was never started does nothing; cancelling a running one stops
        // further ticks from updating the views.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // initToolbar is called from here, each time the options menu is built.
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("手机验证");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("确认");
    }

    @Override
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.userPhone);
        codeInput = (EditText) findViewById(R.id.userCode);
        codeButton = (TextView) findViewById(R.id.userCodeBtn);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userCodeBtn:
                requestCode();
                break;
        }
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        String phone = phoneInput.getText().toString();
        // The same phone check as in requestCode is repeated, because the number may have been
        // edited after the code was sent.
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }

        String code = codeInput.getText().toString();
        if (StringUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        // No server call happens here; the result carries only the raw inputs.
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }

        // The loading dialog covers the request from onStart to onFinish.
        UserApi2.requestUserCode(this, phone, new ApiClient.ApiCallback() {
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
                // While a countdown runs, onTick keeps the button disabled, so this check stops a
                // later success from restarting the timer.
                if (codeButton.isEnabled()) {
                    countDownTimer.start();
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Built when the activity is constructed but started only from requestCode's success callback,
     * by which time initView has looked up codeButton.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setEnabled(false);

            // millisUntilFinished / 1000 is integer division, so 59,400 ms shows as 59s.
            String text = "已发送(" + millisUntilFinished / 1000 + "s)";
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            // Characters 0 to 2, the text before the parenthesis, get one color; from index 3, the
            // parenthesis, to the end the text gets the title color.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_323232)),0,3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)),3,text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            codeButton.setText(style);
        }

        @Override
        public void onFinish() {
            // Restores the button and its original label once the 60 seconds are up.
            codeButton.setEnabled(true);
            codeButton.setText(R.string.get_code);
        }
    };
}

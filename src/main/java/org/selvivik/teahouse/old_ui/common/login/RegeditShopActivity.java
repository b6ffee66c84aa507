/*
 * A four-page shop registration wizard held in one activity, where the step field (0 to 3) picks
 * the visible page and colours the progress indicator. Step 0 asks for shop name and address, step
 * 1 for phone and an SMS code checked by the server, and step 2 for a password typed twice. The
 * done, invite and skip buttons then register directly, continue with an invitation code in
 * RegeditInviteActivity, or open VipIntroduceActivity. Every change of step must be followed by
 * ensureToast. Back navigation lowers the step before it leaves the screen.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 注册--创建新店铺
 */
public class RegeditShopActivity extends BaseActivity {
  @BindView(R.id.inputPhone) EditText inputPhone;
  @BindView(R.id.getCodeBtn) Button getCodeBtn;
  @BindView(R.id.inputName) EditText inputName;
  @BindView(R.id.inputAddress) EditText inputAddress;
  @BindView(R.id.nextBtn) Button nextBtn;
  @BindView(R.id.inputCode) EditText inputCode;
  @BindView(R.id.nextTwoBtn) Button nextTwoBtn;
  @BindView(R.id.inputPass) EditText inputPass;
  @BindView(R.id.inputRepeatPass) EditText inputRepeatPass;
  @BindView(R.id.nextThreeBtn) Button nextThreeBtn;
  @BindView(R.id.skipBtn) TextView skipBtn;
  @BindView(R.id.doneBtn) Button doneBtn;
  /**
   * The order in the list matters: a page is visible when its position equals step.
   */
  @BindViews({ R.id.pageOne, R.id.pageTwo, R.id.pageThree, R.id.pageFour })
  List<View> pageViews;
  @BindView(R.id.pageOne) View pageOne;
  @BindView(R.id.pageTwo) View pageTwo;
  @BindView(R.id.pageThree) View pageThree;
  @BindView(R.id.pageFour) View pageFour;
  @BindView(R.id.cir1) TextView cir1;
  @BindView(R.id.cir2) TextView cir2;
  @BindView(R.id.cir3) TextView cir3;
  @BindView(R.id.cir4) TextView cir4;
  @BindView(R.id.line1) View line1;
  @BindView(R.id.line2) View line2;
  @BindView(R.id.line3) View line3;
  @BindViews({ R.id.label1, R.id.label2, R.id.label3, R.id.label4 })
  List<TextView> labelViews;
  @BindView(R.id.label1) TextView label1;
  @BindView(R.id.label2) TextView label2;
  @BindView(R.id.label3) TextView label3;
  @BindView(R.id.label4) TextView label4;
  @BindViews({ R.id.cir1, R.id.cir2, R.id.cir3, R.id.cir4 })
  List<View> cirViews;
  /**
   * There are three lines for four circles. Line i joins circle i to circle i+1.
   */
  @BindViews({ R.id.line1, R.id.line2, R.id.line3 })
  List<View> lineViews;
  /**
   * Only nextBtn (to 1), a successful code check (to 2) and nextThreeBtn (to 3) raise this value.
   * Back navigation lowers it by one.
   */
  private int step = 0;
  /**
   * Circles up to and including the current step are blue. For example, at step 1, circles 0 and 1
   * are blue and circles 2 and 3 are grey.
   */
  private ButterKnife.Setter<View, List<Integer>> circleSetter = new ButterKnife.Setter() {
    @Override public void set(@NonNull View view, Object o, int i) {
      applyCircle(view, (List<Integer>) o, i);
    }

    public void applyCircle(@NonNull View view, List<Integer> list, int index) {
      if (index <= step) {
        view.setBackgroundResource(R.drawable.blue_circle);
      } else {
        view.setBackgroundResource(R.drawable.grey_circle);
      }
    }
  };
  private ButterKnife.Setter<View, List<Integer>> lineSetter = new ButterKnife.Setter() {
    @Override public void set(@NonNull View view, Object o, int i) {
      applyLine(view, (List<Integer>) o, i);
    }

    public void applyLine(@NonNull View view, List<Integer> list, int index) {
      if (index < step) {
        view.setBackgroundResource(R.color.title_bg);
      } else {
        view.setBackgroundResource(R.color.grey_d3d5dd);
      }
    }
  };
  /**
   * Labels follow the same rule as the circles: every label at or before the current step gets the
   * title colour.
   */
  private ButterKnife.Setter<TextView, List<Integer>> labelColorSetter =
      new ButterKnife.Setter() {
        @Override public void set(@NonNull View view, Object o, int i) {
          applyLabel((TextView) view, (List<Integer>) o, i);
        }

        public void applyLabel(@NonNull TextView view, List<Integer> list, int index) {
          if (index <= step) {
            view.setTextColor(getResources().getColor(R.color.title_bg));
          } else {
            view.setTextColor(getResources().getColor(R.color.grey_d3d5dd));
          }
        }
      };
  /**
   * Exactly one page is VISIBLE. The others are GONE, so they take no layout space.
   */
  private ButterKnife.Setter<View, List<Integer>> pageVisibilitySetter =
      new ButterKnife.Setter() {
        @Override public void set(@NonNull View view, Object o, int i) {
          applyPage(view, (List<Integer>) o, i);
        }

        public void applyPage(@NonNull View view, List<Integer> list, int index) {
          view.setVisibility(step == index ? View.VISIBLE : View.GONE);
        }
      };
  /**
   * A 60-second countdown that ticks every second. While it runs, the code button is disabled and
   * shows the seconds left: for example, 45000 ms remaining gives "已发送(45s)".
   */
  private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
    @Override public void onTick(long l) {
      getCodeBtn.setEnabled(false);
      String fmt = "已发送(" + l / 1000 + "s)";
      SpannableStringBuilder builder = new SpannableStringBuilder(fmt);
      ForegroundColorSpan black =
          new ForegroundColorSpan(getResources().getColor(R.color.black_323232));
      // Characters 0 to 2 are coloured black, and everything from index 3 to the end is white.
      builder.setSpan(black, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      ForegroundColorSpan white =
          new ForegroundColorSpan(getResources().getColor(R.color.white_ffffff));
      builder.setSpan(white, 3, fmt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      getCodeBtn.setText(builder);
    }

    @Override public void onFinish() {
      // Re-enables the button and restores its label, so another code can be requested.
      getCodeBtn.setEnabled(true);
      getCodeBtn.setText(R.string.get_code);
    }
  };

  @Override protected int getLayoutId() {
    return R.layout.activity_regedit_index;
  }

  @Override public void initViews() {
  }

  @Override public void initData() {
    // Paints step 0 once the views are bound, so that only the first page shows at start.
    ensureToast();
  }

  @Override public void initMenu() {
    setToolbarTitle("创建新店铺");
    setBackRes(R.drawable.return_back);
  }

  // Refreshes the step indicator and shows the page for the current step
  private void ensureToast() {
    ButterKnife.apply(cirViews, circleSetter, null);
    ButterKnife.apply(lineViews, lineSetter, null);
    ButterKnife.apply(labelViews, labelColorSetter, null);
    ButterKnife.apply(pageViews, pageVisibilitySetter, null);
  }

  @OnClick({
      R.id.getCodeBtn, R.id.nextBtn, R.id.nextTwoBtn, R.id.inviteBtn, R.id.nextThreeBtn,
      R.id.skipBtn, R.id.doneBtn
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.skipBtn:
        startActivity(new Intent(this, VipIntroduceActivity.class));
        break;
      case R.id.inviteBtn:
        // Passes the fields as typed, under the keys RegeditInviteActivity reads; nothing is
        // checked here. The result comes back through onActivityResult.
        startActivityForResult(
            new Intent(this, RegeditInviteActivity.class)
                .putExtra("mobile", inputPhone.getText().toString())
                .putExtra("pwd", inputPass.getText().toString())
                .putExtra("shop", inputName.getText().toString())
                .putExtra("address", inputAddress.getText().toString()), 9001);
        break;
      case R.id.nextTwoBtn:
        verifySmsCode();
        break;
      case R.id.doneBtn:
        submitRegistration();
        break;
      case R.id.nextThreeBtn:
        String pwd = inputPass.getText().toString();
        String repeatPwd = inputRepeatPass.getText().toString();
        // Both password fields must be non-empty and equal before step 3. For example, "abc" and
        // "abd" are rejected with the mismatch toast.
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(repeatPwd)) {
          showToast("请输入密码");
          return;
        }
        if (!pwd.equals(repeatPwd)) {
          showToast("两次输入密码不一致");
          return;
        }
        step = 3;
        ensureToast();
        break;
      case R.id.nextBtn:
        // Name and address must both be non-empty before step 1. They are checked in that order,
        // and the toast is shown for the first one missing.
        if (StringUtils.isEmpty(inputName.getText().toString())) {
          showToast("请输入店铺名称");
          return;
        }
        if (StringUtils.isEmpty(inputAddress.getText().toString())) {
          showToast("请输入店铺地址");
          return;
        }
        step = 1;
        ensureToast();
        break;
      case R.id.getCodeBtn:
        String phone = inputPhone.getText().toString();
        // The phone must pass StringUtils.isPhoneNumber before any code is requested.
        if (!StringUtils.isPhoneNumber(phone)) {
          showToast("请输入11位手机号码");
          return;
        }
        sendVerifyCode(phone);
        break;
    }
  }

  @Override public void barLeftClick(View view) {
    // The toolbar back button walks back one page, for example from step 2 to step 1. It leaves
    // the screen only from step 0.
    if (step > 0) {
      step--;
      ensureToast();
    } else {
      super.barLeftClick(view);
    }
  }

  @Override public void onBackPressed() {
    // Same rule as the toolbar button, so the system back key also returns through the pages
    // first.
    if (step > 0) {
      step--;
      ensureToast();
    } else {
      super.onBackPressed();
    }
  }

  private void sendVerifyCode(String phone) {
    UserApi.sendRegCode(this, phone, new ApiClient.ApiCallback() {
      @Override public void onFinish() {
        super.onFinish();
        hideLoading();
      }

      @Override public void onSuccess(JSONObject jsonObject) {
        RegeditShopActivity.this.showToast("验证码已发送");
        // The countdown is started only while the button is enabled, so a success that arrives
        // during a running countdown does not restart it.
        if (getCodeBtn.isEnabled()) {
          countDownTimer.start();
        }
      }

      @Override public void onStart() {
        super.onStart();
        showLoading();
      }

      @Override public void onError(Throwable e) {
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further onTick calls from touching the button after the activity is gone.
    countDownTimer.cancel();
  }

  private void verifySmsCode() {
    String phone = inputPhone.getText().toString();
    if (!StringUtils.isPhoneNumber(phone)) {
      showToast("请输入11位手机号码");
      return;
    }
    String code = inputCode.getText().toString();
    if (StringUtils.isEmpty(code)) {
      showToast("请输入验证码");
      return;
    }
    // The code must be exactly 4 characters long. The step moves to 2 only in onSuccess, so a
    // rejected code keeps the user on page 1.
    if (code.length() != 4) {
      showToast("请输入4位验证码");
      return;
    }
    UserApi.verifyRegCode(this, phone, code, new ApiClient.ApiCallback() {
      @Override public void onFinish() {
        super.onFinish();
        hideLoading();
      }

      @Override public void onSuccess(JSONObject jsonObject) {
        step = 2;
        ensureToast();
      }

      @Override public void onStart() {
        super.onStart();
        showLoading();
      }

      @Override public void onError(Throwable e) {
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any child that returns RESULT_OK closes this activity with RESULT_OK too; the request code
    // is not checked. RegeditInviteActivity returns RESULT_OK after it registers.
    if (resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  private void submitRegistration() {
    String pwd = inputPass.getText().toString();
    // Declared final so that the success callback can store it as the user phone.
    final String phone = inputPhone.getText().toString();
    // Uses the same registration call as the invitation screen, with an empty invitation code.
    UserApi.registerShop(this, phone, pwd, "", inputName.getText().toString(),
        inputAddress.getText().toString(), new ApiClient.ApiCallback() {
          @Override public void onFinish() {
            super.onFinish();
            hideLoading();
          }

          @Override public void onSuccess(JSONObject jsonObject) {
            JSONObject result = jsonObject.optJSONObject("data");
            AppPrefs.setShopStatus(RegeditShopActivity.this, result.optInt("shopStatus"));
            AppPrefs.setTokenValue(RegeditShopActivity.this, result.optString("token"));
            AppPrefs.setUserId(RegeditShopActivity.this, result.optString("uid"));
            AppPrefs.setShopId(RegeditShopActivity.this, result.optInt("shopId"));
            AppPrefs.setUserStaff(RegeditShopActivity.this, result.optInt("staffId"));
            AppPrefs.setUserType(RegeditShopActivity.this, result.optInt("staffType"));
            AppPrefs.setUserPhone(RegeditShopActivity.this, phone);
            // Unlike the invitation screen, this path also stores the shopIds string returned by
            // the server.
            AppPrefs.setShopIds(RegeditShopActivity.this, result.optString("shopIds"));
            showToast("自动登陆中...");
            EventBus.getDefault().post(new LoginEvent(true));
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

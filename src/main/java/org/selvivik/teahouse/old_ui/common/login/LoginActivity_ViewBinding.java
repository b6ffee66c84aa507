/*
 * Binds LoginActivity's views. The constructor assigns the phone, password, submit-button and root
 * fields from the given root view. It routes the submit and code-login clicks through debouncing
 * listeners to onViewClicked. unbind nulls those fields and listeners and throws if it is called a
 * second time.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  private View loginSubmitBtnView;

  private View loginCodeBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.loginPhone, "field 'loginPhone'", EditText.class);
    target.loginPass = Utils.findRequiredViewAsType(source, R.id.loginPass, "field 'loginPass'", EditText.class);
    // The submit button is both a field and a click target, so one lookup serves both, and
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.loginSubmitBtn, "field 'loginSubmitBtn' and method 'onViewClicked'");
    target.loginSubmitBtn = Utils.castView(view, R.id.loginSubmitBtn, "field 'loginSubmitBtn'", Button.class);
    loginSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginRoot = Utils.findRequiredViewAsType(source, R.id.loginRoot, "field 'loginRoot'", LinearLayout.class);
    // The code-login button is only a click target, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.loginCodeBtn, "method 'onViewClicked'");
    loginCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading the target into a local before nulling the field lets the clearing below still reach
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhone = null;
    target.loginPass = null;
    target.loginSubmitBtn = null;
    target.loginRoot = null;

    // Clearing the click listeners stops the views from keeping a reference to the activity.
    loginSubmitBtnView.setOnClickListener(null);
    loginSubmitBtnView = null;
    loginCodeBtnView.setOnClickListener(null);
    loginCodeBtnView = null;
  }
}

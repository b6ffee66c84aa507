/*
 * Connects the login screen's two buttons to the activity: the constructor looks up the login and
 * registration views under a root view and sends both clicks to the activity's single
 * onViewClicked handler, which tells them apart by view id. The views are kept in fields so that
 * unbind can later remove their listeners.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class LoginIndexActivity_ViewBinding implements Unbinder {
  private LoginIndexActivity target;

  private View loginBtn;
  private View regeditBtn;

  @UiThread
  public LoginIndexActivity_ViewBinding(LoginIndexActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginIndexActivity_ViewBinding(final LoginIndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under the root; the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onViewClicked'");
    loginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regeditBtn, "method 'onViewClicked'");
    regeditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast, because the fields it would clear are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginBtn.setOnClickListener(null);
    loginBtn = null;
    regeditBtn.setOnClickListener(null);
    regeditBtn = null;
  }
}

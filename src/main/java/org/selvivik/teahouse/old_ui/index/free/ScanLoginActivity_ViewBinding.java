/*
 * Connects ScanLoginActivity's login and cancel buttons to its onViewClicked handler and keeps the
 * two views so unbind can detach their listeners again. The one-argument constructor searches the
 * activity's decor view. unbind clears the target first, so a second call throws.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
  private ScanLoginActivity target;

  private View loginBtn;

  private View cancelBtn;

  @UiThread
  public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text only names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onViewClicked'");
    loginBtn = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // cannot send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onViewClicked'");
    cancelBtn = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginBtn.setOnClickListener(null);
    loginBtn = null;
    cancelBtn.setOnClickListener(null);
    cancelBtn = null;
  }
}

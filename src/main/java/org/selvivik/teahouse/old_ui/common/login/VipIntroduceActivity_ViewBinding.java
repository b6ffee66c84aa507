/*
 * Connects the invitePhone view of a VipIntroduceActivity to its no-argument onViewClicked handler
 * through a debouncing click listener, keeping the view so unbind can remove that listener; unbind
 * clears the target and throws IllegalStateException if called twice.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class VipIntroduceActivity_ViewBinding implements Unbinder {
  private VipIntroduceActivity target;

  private View invitePhoneView;

  @UiThread
  public VipIntroduceActivity_ViewBinding(VipIntroduceActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipIntroduceActivity_ViewBinding(final VipIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // No activity field is assigned; the view is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.invitePhone, "method 'onViewClicked'");
    invitePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    invitePhoneView.setOnClickListener(null);
    invitePhoneView = null;
  }
}

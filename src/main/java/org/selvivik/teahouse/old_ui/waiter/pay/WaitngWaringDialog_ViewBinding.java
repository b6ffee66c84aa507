/*
 * Wires the cancel button of a WaitngWaringDialog to its onViewClicked. The button is looked up in
 * the dialog window's decor view, and binding fails if it is missing. unbind detaches the listener
 * once and throws on a second call.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class WaitngWaringDialog_ViewBinding implements Unbinder {
  private WaitngWaringDialog target;

  private View viewCancelBtn;

  @UiThread
  public WaitngWaringDialog_ViewBinding(WaitngWaringDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitngWaringDialog_ViewBinding(final WaitngWaringDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onViewClicked'");
    viewCancelBtn = view;
    // The debouncing listener ignores repeat taps until its reset runs, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitngWaringDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}

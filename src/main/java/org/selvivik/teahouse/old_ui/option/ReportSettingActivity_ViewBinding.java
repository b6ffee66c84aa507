/*
 * Assigns ReportSettingActivity's three checkbox fields to views found under a root view and sends
 * each box's taps to onViewClicked. The one-argument constructor uses the window's decor view as
 * the root. unbind clears the fields and listeners and may be called only once.
 */
package org.selvivik.teahouse.old_ui.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReportSettingActivity_ViewBinding implements Unbinder {
  private ReportSettingActivity target;

  private View reduchCheckView;
  private View voucherCheckView;
  private View freeCheckView;

  @UiThread
  public ReportSettingActivity_ViewBinding(ReportSettingActivity target) {
    // The layout must already be set on the window, because lookups go through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSettingActivity_ViewBinding(final ReportSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the given description, when the id is absent. castView then
    // checks that the view is a CheckBox.
    view = Utils.findRequiredView(source, R.id.reduchCheck, "field 'reduchCheck' and method 'onViewClicked'");
    target.reduchCheck = Utils.castView(view, R.id.reduchCheck, "field 'reduchCheck'", CheckBox.class);
    reduchCheckView = view;
    // The debouncing listener drops repeated taps in quick succession. Each of the three boxes
    // gets its own listener, and all three call the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voucherCheck, "field 'voucherCheck' and method 'onViewClicked'");
    target.voucherCheck = Utils.castView(view, R.id.voucherCheck, "field 'voucherCheck'", CheckBox.class);
    voucherCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.freeCheck, "field 'freeCheck' and method 'onViewClicked'");
    target.freeCheck = Utils.castView(view, R.id.freeCheck, "field 'freeCheck'", CheckBox.class);
    freeCheckView = view;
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
    ReportSettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reduchCheck = null;
    target.voucherCheck = null;
    target.freeCheck = null;

    // The listeners capture the activity, so they are removed before the stored views are dropped.
    reduchCheckView.setOnClickListener(null);
    reduchCheckView = null;
    voucherCheckView.setOnClickListener(null);
    voucherCheckView = null;
    freeCheckView.setOnClickListener(null);
    freeCheckView = null;
  }
}

/*
 * Connects EarlyWarningSettingActivity's seven labels and seven buttons to the views under a root
 * view, and undoes this on unbind. The constructor looks up each view by id and casts the labels
 * to TextView. Every button gets a debouncing listener that forwards to the activity's single
 * onClick, and the button views are kept so that unbind can detach them. unbind clears the
 * activity's fields and listeners and may run only once per binding.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class EarlyWarningSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks a binding that was already
   * cleared.
   */
  private EarlyWarningSettingActivity target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View serviceTimeUpdateBtn;
  private View reverseCheckoutBtn;
  private View delItemBtn;
  private View delOrderBtn;
  private View orderFreeBtn;
  private View reduceBtn;
  private View moneyBtn;

  @UiThread
  public EarlyWarningSettingActivity_ViewBinding(EarlyWarningSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarlyWarningSettingActivity_ViewBinding(final EarlyWarningSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time instead of showing up as a null later.
    target.warningSettingDelItem = Utils.findRequiredViewAsType(source, R.id.warningSettingDelItem, "field 'warningSettingDelItem'", TextView.class);
    target.warningSettingDelOrder = Utils.findRequiredViewAsType(source, R.id.warningSettingDelOrder, "field 'warningSettingDelOrder'", TextView.class);
    target.warningOrderFree = Utils.findRequiredViewAsType(source, R.id.warningOrderFree, "field 'warningOrderFree'", TextView.class);
    target.warningSettingReduce = Utils.findRequiredViewAsType(source, R.id.warningSettingReduce, "field 'warningSettingReduce'", TextView.class);
    target.warningSettingMoneyText = Utils.findRequiredViewAsType(source, R.id.warningSettingMoneyText, "field 'warningSettingMoneyText'", TextView.class);
    target.warningSettingReverseCheckout = Utils.findRequiredViewAsType(source, R.id.warningSettingReverseCheckout, "field 'warningSettingReverseCheckout'", TextView.class);
    target.serviceTimeUpdateWarnText = Utils.findRequiredViewAsType(source, R.id.serviceTimeUpdateWarnText, "field 'serviceTimeUpdateWarnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.serviceTimeUpdateWarnBtn, "method 'onClick'");
    serviceTimeUpdateBtn = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens only one
    // dialog or editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All seven buttons forward to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.warningSettingReverseCheckoutBtn, "method 'onClick'");
    reverseCheckoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningSettingDelItemBtn, "method 'onClick'");
    delItemBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningSettingDelOrderBtn, "method 'onClick'");
    delOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningOrderFreeBtn, "method 'onClick'");
    orderFreeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningSettingReduceBtn, "method 'onClick'");
    reduceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningSettingMoneyBtn, "method 'onClick'");
    moneyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EarlyWarningSettingActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.warningSettingDelItem = null;
    target.warningSettingDelOrder = null;
    target.warningOrderFree = null;
    target.warningSettingReduce = null;
    target.warningSettingMoneyText = null;
    target.warningSettingReverseCheckout = null;
    target.serviceTimeUpdateWarnText = null;

    // Each kept button loses its listener, which captured the activity as its target.
    serviceTimeUpdateBtn.setOnClickListener(null);
    serviceTimeUpdateBtn = null;
    reverseCheckoutBtn.setOnClickListener(null);
    reverseCheckoutBtn = null;
    delItemBtn.setOnClickListener(null);
    delItemBtn = null;
    delOrderBtn.setOnClickListener(null);
    delOrderBtn = null;
    orderFreeBtn.setOnClickListener(null);
    orderFreeBtn = null;
    reduceBtn.setOnClickListener(null);
    reduceBtn = null;
    moneyBtn.setOnClickListener(null);
    moneyBtn = null;
  }
}

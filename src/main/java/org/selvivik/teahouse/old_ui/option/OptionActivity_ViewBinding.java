/*
 * Binds OptionActivity's four SwitchButton fields and wires its five navigation buttons to
 * onViewClicked through debouncing listeners. The button views are kept in fields so that unbind
 * can remove their listeners. unbind nulls the activity fields and the listeners, and throws if it
 * is called twice.
 */
package org.selvivik.teahouse.old_ui.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class OptionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null means the bindings were already cleared.
   */
  private OptionActivity target;

  /**
   * Each clicked view is stored only so that unbind can remove its listener.
   */
  private View dutyBtnView;

  private View serviceBtnView;

  private View payCodeBtnView;

  private View mpCodeBtnView;

  private View reportBtnView;

  @UiThread
  public OptionActivity_ViewBinding(OptionActivity target) {
    // The decor view is used as the root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionActivity_ViewBinding(final OptionActivity target, View source) {
    this.target = target;

    View view;
    // Each switch is found and cast to SwitchButton; a missing view or a wrong type fails with a
    // message naming the field.
    target.updateOperatorBtn = Utils.findRequiredViewAsType(source, R.id.updateOperatorBtn, "field 'updateOperatorBtn'", SwitchButton.class);
    target.sendMsgBtn = Utils.findRequiredViewAsType(source, R.id.sendMsgBtn, "field 'sendMsgBtn'", SwitchButton.class);
    target.removePrintBtn = Utils.findRequiredViewAsType(source, R.id.removePrintBtn, "field 'removePrintBtn'", SwitchButton.class);
    target.payPrintBtn = Utils.findRequiredViewAsType(source, R.id.payPrintBtn, "field 'payPrintBtn'", SwitchButton.class);
    // All five buttons call the same method with the clicked view, and onViewClicked tells them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.dutyBtn, "method 'onViewClicked'");
    dutyBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not open the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceBtn, "method 'onViewClicked'");
    serviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payCodeBtn, "method 'onViewClicked'");
    payCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mpCodeBtn, "method 'onViewClicked'");
    mpCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reportBtn, "method 'onViewClicked'");
    reportBtnView = view;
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
    OptionActivity target = this.target;
    // The target is read once and then cleared, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateOperatorBtn = null;
    target.sendMsgBtn = null;
    target.removePrintBtn = null;
    target.payPrintBtn = null;

    // Listeners are removed before the references are dropped, so the buttons no longer reach the
    // activity.
    dutyBtnView.setOnClickListener(null);
    dutyBtnView = null;
    serviceBtnView.setOnClickListener(null);
    serviceBtnView = null;
    payCodeBtnView.setOnClickListener(null);
    payCodeBtnView = null;
    mpCodeBtnView.setOnClickListener(null);
    mpCodeBtnView = null;
    reportBtnView.setOnClickListener(null);
    reportBtnView = null;
  }
}

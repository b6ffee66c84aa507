/*
 * Binds OrderPayActivity's view fields to the views in its layout and sends clicks on the five
 * buttons to its onViewClicked. The constructor looks up each view by id and keeps the clickable
 * ones, so unbind can later drop their listeners and set every field to null. After unbind the
 * instance cannot be unbound again.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevel.library.view.ListViewForScrollView;

import org.selvivik.teahouse.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private OrderPayActivity target;

  private View addPayBtnView;

  private View memberBtnView;

  private View reduceBtnView;

  private View descBtnView;

  private View payBtnView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws at once with the quoted field name in the
    // message.
    target.orderMoneyTv = Utils.findRequiredViewAsType(source, R.id.orderMoneyTv, "field 'orderMoneyTv'", TextView.class);
    target.memberTv = Utils.findRequiredViewAsType(source, R.id.memberTv, "field 'memberTv'", TextView.class);
    target.reduceTv = Utils.findRequiredViewAsType(source, R.id.reduceTv, "field 'reduceTv'", TextView.class);
    target.payWayList = Utils.findRequiredViewAsType(source, R.id.payWayList, "field 'payWayList'", ListViewForScrollView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    target.finalMoneyTv = Utils.findRequiredViewAsType(source, R.id.finalMoneyTv, "field 'finalMoneyTv'", TextView.class);
    // addPayBtn is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.addPayBtn, "field 'addPayBtn' and method 'onViewClicked'");
    target.addPayBtn = Utils.castView(view, R.id.addPayBtn, "field 'addPayBtn'", TextView.class);
    addPayBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.memberBtn, "method 'onViewClicked'");
    memberBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reduceBtn, "method 'onViewClicked'");
    reduceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.descBtn, "method 'onViewClicked'");
    descBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payBtn, "method 'onViewClicked'");
    payBtnView = view;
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
    OrderPayActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderMoneyTv = null;
    target.memberTv = null;
    target.reduceTv = null;
    target.payWayList = null;
    target.descTv = null;
    target.finalMoneyTv = null;
    target.addPayBtn = null;

    // Listeners are removed so the views no longer reference the activity.
    addPayBtnView.setOnClickListener(null);
    addPayBtnView = null;
    memberBtnView.setOnClickListener(null);
    memberBtnView = null;
    reduceBtnView.setOnClickListener(null);
    reduceBtnView = null;
    descBtnView.setOnClickListener(null);
    descBtnView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}

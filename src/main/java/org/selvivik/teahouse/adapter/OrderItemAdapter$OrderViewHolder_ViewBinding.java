/*
 * Fills the five TextView fields of an OrderItemAdapter.OrderViewHolder from a row view by id, and
 * clears them again in unbind. The constructor does all the lookups. unbind may run only once per
 * instance, because a second call finds the target already null and throws.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderItemAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private OrderItemAdapter.OrderViewHolder target;

  @UiThread
  public OrderItemAdapter$OrderViewHolder_ViewBinding(OrderItemAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view fails here, with the quoted field
    // name in the error message.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.paySum = Utils.findRequiredViewAsType(source, R.id.paySum, "field 'paySum'", TextView.class);
    target.reverseTime = Utils.findRequiredViewAsType(source, R.id.reverseTime, "field 'reverseTime'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemAdapter.OrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNo = null;
    target.endTime = null;
    target.paySum = null;
    target.reverseTime = null;
    target.money = null;
  }
}

/*
 * Resolves the six TextViews of OrderInfoAdapter.CpViewHolder under the row view passed by
 * ButterKnife.bind from the holder's constructor, and nulls them on unbind. OrderInfoAdapter fills
 * these fields when it binds view type 7 rows.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderInfoAdapter$CpViewHolder_ViewBinding implements Unbinder {
  private OrderInfoAdapter.CpViewHolder target;

  @UiThread
  public OrderInfoAdapter$CpViewHolder_ViewBinding(OrderInfoAdapter.CpViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or is not a TextView, so the
    // row layout must contain all six ids.
    target.orderInfoName = Utils.findRequiredViewAsType(source, R.id.orderInfoName, "field 'orderInfoName'", TextView.class);
    target.orderInfoAmount = Utils.findRequiredViewAsType(source, R.id.orderInfoAmount, "field 'orderInfoAmount'", TextView.class);
    target.orderInfoBeginTime = Utils.findRequiredViewAsType(source, R.id.orderInfoBeginTime, "field 'orderInfoBeginTime'", TextView.class);
    target.orderInfoCombineTime = Utils.findRequiredViewAsType(source, R.id.orderInfoCombineTime, "field 'orderInfoCombineTime'", TextView.class);
    target.orderInfoUnpay = Utils.findRequiredViewAsType(source, R.id.orderInfoUnpay, "field 'orderInfoUnpay'", TextView.class);
    target.orderInfoPay = Utils.findRequiredViewAsType(source, R.id.orderInfoPay, "field 'orderInfoPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoAdapter.CpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, any later unbind call hits the null check and
    // throws.
    this.target = null;

    target.orderInfoName = null;
    target.orderInfoAmount = null;
    target.orderInfoBeginTime = null;
    target.orderInfoCombineTime = null;
    target.orderInfoUnpay = null;
    target.orderInfoPay = null;
  }
}

/*
 * Resolves the four TextViews of OrderInfoAdapter.SpViewHolder when ButterKnife.bind runs in the
 * holder's constructor; the adapter fills them for view type 5 rows. unbind releases them so the
 * holder no longer references the views.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderInfoAdapter$SpViewHolder_ViewBinding implements Unbinder {
  private OrderInfoAdapter.SpViewHolder target;

  @UiThread
  public OrderInfoAdapter$SpViewHolder_ViewBinding(OrderInfoAdapter.SpViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is not a TextView.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.orderType, "field 'orderType'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoAdapter.SpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.orderNo = null;
    target.orderTime = null;
    target.orderType = null;
    target.orderAmount = null;
  }
}

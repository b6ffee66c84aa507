/*
 * Fills the single orderNo TextView of OrderInfoAdapter.CpHeadViewHolder when ButterKnife.bind
 * runs in the holder's constructor, and nulls it on unbind. The lookup throws if the id is missing
 * or is not a TextView, and a second unbind throws IllegalStateException.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderInfoAdapter$CpHeadViewHolder_ViewBinding implements Unbinder {
  private OrderInfoAdapter.CpHeadViewHolder target;

  @UiThread
  public OrderInfoAdapter$CpHeadViewHolder_ViewBinding(OrderInfoAdapter.CpHeadViewHolder target,
      View source) {
    this.target = target;

    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoAdapter.CpHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNo = null;
  }
}

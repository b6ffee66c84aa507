/*
 * Resolves the orderInfoAmount TextView of OrderInfoAdapter.UnPayViewHolder, used for view type 2
 * rows, when ButterKnife.bind runs in the holder's constructor, and nulls it on unbind. The lookup
 * throws if the id is missing, and a second unbind throws IllegalStateException.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderInfoAdapter$UnPayViewHolder_ViewBinding implements Unbinder {
  private OrderInfoAdapter.UnPayViewHolder target;

  @UiThread
  public OrderInfoAdapter$UnPayViewHolder_ViewBinding(OrderInfoAdapter.UnPayViewHolder target,
      View source) {
    this.target = target;

    target.orderInfoAmount = Utils.findRequiredViewAsType(source, R.id.orderInfoAmount, "field 'orderInfoAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoAdapter.UnPayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderInfoAmount = null;
  }
}

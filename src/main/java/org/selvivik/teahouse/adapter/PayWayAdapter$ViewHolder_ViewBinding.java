/*
 * Fills the label and amount TextViews of a PayWayAdapter.ViewHolder from a row view and nulls
 * them in unbind. A second unbind throws, because the target is already cleared.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PayWayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayWayAdapter.ViewHolder target;

  @UiThread
  public PayWayAdapter$ViewHolder_ViewBinding(PayWayAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of the wrong type fails here, during
    // construction.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.amount = null;
  }
}

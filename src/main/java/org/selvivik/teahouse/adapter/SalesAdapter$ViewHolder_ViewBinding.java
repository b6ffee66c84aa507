/*
 * Connects a SalesAdapter.ViewHolder to the time, sales and commission text views of its row, and
 * later lets them go. The constructor finds each view by id under the given root; unbind drops the
 * three references and may be called only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class SalesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private SalesAdapter.ViewHolder target;

  @UiThread
  public SalesAdapter$ViewHolder_ViewBinding(SalesAdapter.ViewHolder target, View source) {
    this.target = target;

    // A view that is missing, or is not a TextView, makes the lookup throw, so a layout without
    // one of these ids fails here.
    target.tvSaleItemTime = Utils.findRequiredViewAsType(source, R.id.tvSaleItemTime, "field 'tvSaleItemTime'", TextView.class);
    target.tvSaleItemAmount = Utils.findRequiredViewAsType(source, R.id.tvSaleItemAmount, "field 'tvSaleItemAmount'", TextView.class);
    target.tvSaleRoyalty = Utils.findRequiredViewAsType(source, R.id.tvSaleRoyalty, "field 'tvSaleRoyalty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSaleItemTime = null;
    target.tvSaleItemAmount = null;
    target.tvSaleRoyalty = null;
  }
}

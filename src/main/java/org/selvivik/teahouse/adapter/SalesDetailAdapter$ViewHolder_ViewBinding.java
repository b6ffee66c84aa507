/*
 * Fills the three text-view fields of a SalesDetailAdapter.ViewHolder from an inflated row and
 * clears them again. The holder's ButterKnife.bind call creates this object with the holder and
 * its row view. unbind undoes the work once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class SalesDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesDetailAdapter.ViewHolder target;

  @UiThread
  public SalesDetailAdapter$ViewHolder_ViewBinding(SalesDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks this id or the view is not a TextView, so the
    // row layout must contain all three ids.
    target.saleDetailName = Utils.findRequiredViewAsType(source, R.id.saleDetailName, "field 'saleDetailName'", TextView.class);
    target.saleDetailTime = Utils.findRequiredViewAsType(source, R.id.saleDetailTime, "field 'saleDetailTime'", TextView.class);
    target.saleDetailAmount = Utils.findRequiredViewAsType(source, R.id.saleDetailAmount, "field 'saleDetailAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesDetailAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleDetailName = null;
    target.saleDetailTime = null;
    target.saleDetailAmount = null;
  }
}

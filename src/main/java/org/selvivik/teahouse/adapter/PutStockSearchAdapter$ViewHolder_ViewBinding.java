/*
 * Connects a PutStockSearchAdapter.ViewHolder to the check box and two text views of its row, and
 * later lets them go. The constructor finds each view by id under the given root and stores it in
 * the holder; unbind then drops those references and may be called only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PutStockSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private PutStockSearchAdapter.ViewHolder target;

  @UiThread
  public PutStockSearchAdapter$ViewHolder_ViewBinding(PutStockSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing, or is not of the given type, makes the lookup throw, so a layout
    // without one of these ids fails here.
    target.stockItemCheck = Utils.findRequiredViewAsType(source, R.id.stockItemCheck, "field 'stockItemCheck'", CheckBox.class);
    target.stockItemName = Utils.findRequiredViewAsType(source, R.id.stockItemName, "field 'stockItemName'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PutStockSearchAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockItemCheck = null;
    target.stockItemName = null;
    target.type = null;
  }
}

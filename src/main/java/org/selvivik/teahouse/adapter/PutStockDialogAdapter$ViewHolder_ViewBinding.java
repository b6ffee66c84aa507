/*
 * Fills the single text field of a PutStockDialogAdapter.ViewHolder from its row view and clears
 * it in unbind. unbind may run only once per instance.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PutStockDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PutStockDialogAdapter.ViewHolder target;

  @UiThread
  public PutStockDialogAdapter$ViewHolder_ViewBinding(PutStockDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at construction if the row has no TextView with this id.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PutStockDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}

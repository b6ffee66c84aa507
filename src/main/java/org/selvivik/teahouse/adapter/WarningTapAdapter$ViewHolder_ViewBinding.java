/*
 * Wires the tag text view of WarningTapAdapter.ViewHolder by id, failing if it is missing, and
 * unbind clears it. unbind may run only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class WarningTapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WarningTapAdapter.ViewHolder target;

  @UiThread
  public WarningTapAdapter$ViewHolder_ViewBinding(WarningTapAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningTapAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call throws at the check above.
    this.target = null;

    target.tag = null;
  }
}

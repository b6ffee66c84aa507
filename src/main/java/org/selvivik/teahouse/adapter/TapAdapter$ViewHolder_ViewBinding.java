/*
 * Wires the name text view of TapAdapter.ViewHolder by id, failing if it is missing, and unbind
 * clears it. unbind may run only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class TapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TapAdapter.ViewHolder target;

  @UiThread
  public TapAdapter$ViewHolder_ViewBinding(TapAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TapAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}

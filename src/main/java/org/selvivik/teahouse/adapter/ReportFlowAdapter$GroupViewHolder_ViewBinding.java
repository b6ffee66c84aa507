/*
 * Connects a ReportFlowAdapter.GroupViewHolder to the single text view of the header layout, and
 * lets it go on unbind, which may be called only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReportFlowAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private ReportFlowAdapter.GroupViewHolder target;

  @UiThread
  public ReportFlowAdapter$GroupViewHolder_ViewBinding(ReportFlowAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one that is not a TextView, makes the lookup throw.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFlowAdapter.GroupViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
  }
}

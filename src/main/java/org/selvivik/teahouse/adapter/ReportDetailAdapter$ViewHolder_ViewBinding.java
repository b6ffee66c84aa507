/*
 * Connects a ReportDetailAdapter.ViewHolder to the label, three amount views and the channel row
 * of its layout, and later lets them go. The constructor finds each view by id under the given
 * root and stores it in the holder. unbind drops all six references and may be called only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReportDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private ReportDetailAdapter.ViewHolder target;

  @UiThread
  public ReportDetailAdapter$ViewHolder_ViewBinding(ReportDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing, or is not of the given type, makes the lookup throw, so a layout
    // without any of these six ids fails here.
    target.reportLabel = Utils.findRequiredViewAsType(source, R.id.reportLabel, "field 'reportLabel'", TextView.class);
    target.reportAmount = Utils.findRequiredViewAsType(source, R.id.reportAmount, "field 'reportAmount'", TextView.class);
    target.bataiAmount = Utils.findRequiredViewAsType(source, R.id.bataiAmount, "field 'bataiAmount'", TextView.class);
    target.onlineAmount = Utils.findRequiredViewAsType(source, R.id.onlineAmount, "field 'onlineAmount'", TextView.class);
    // The channel row container is bound next to its text so the adapter can show or hide the
    // whole row.
    target.llChannel = Utils.findRequiredViewAsType(source, R.id.llChannel, "field 'llChannel'", LinearLayout.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportLabel = null;
    target.reportAmount = null;
    target.bataiAmount = null;
    target.onlineAmount = null;
    target.llChannel = null;
    target.tvChannel = null;
  }
}

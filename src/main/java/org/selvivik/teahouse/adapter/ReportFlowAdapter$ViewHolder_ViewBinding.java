/*
 * Connects a ReportFlowAdapter.ViewHolder to the avatar image and four text views of a flow row,
 * and later lets them go. The constructor finds each view by id under the given root and stores it
 * in the holder. unbind drops all five references and may be called only once.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReportFlowAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private ReportFlowAdapter.ViewHolder target;

  @UiThread
  public ReportFlowAdapter$ViewHolder_ViewBinding(ReportFlowAdapter.ViewHolder target, View source) {
    this.target = target;

    // A view that is missing, or is not of the given type, makes the lookup throw, so a layout
    // without any of these ids fails here.
    target.signHead = Utils.findRequiredViewAsType(source, R.id.signHead, "field 'signHead'", ImageView.class);
    target.signName = Utils.findRequiredViewAsType(source, R.id.signName, "field 'signName'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signIn, "field 'signIn'", TextView.class);
    target.signCard = Utils.findRequiredViewAsType(source, R.id.signCard, "field 'signCard'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.signOut, "field 'signOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFlowAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signHead = null;
    target.signName = null;
    target.signIn = null;
    target.signCard = null;
    target.signOut = null;
  }
}

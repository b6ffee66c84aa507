/*
 * Fills a PayWayAdapter's own label, amount and memberBtn fields from a source view and clears
 * them again in unbind. It targets the adapter itself rather than a row holder, so all three ids
 * must exist in the source view it is given. unbind works once and then throws.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PayWayAdapter_ViewBinding implements Unbinder {
  private PayWayAdapter target;

  @UiThread
  public PayWayAdapter_ViewBinding(PayWayAdapter target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.memberBtn = Utils.findRequiredViewAsType(source, R.id.memberBtn, "field 'memberBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails at the null check instead of nulling the
    // fields a second time.
    this.target = null;

    target.label = null;
    target.amount = null;
    target.memberBtn = null;
  }
}

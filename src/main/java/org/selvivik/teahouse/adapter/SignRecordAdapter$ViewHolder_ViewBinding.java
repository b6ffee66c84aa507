/*
 * Attaches the six views of a SignRecordAdapter.ViewHolder to a row view, looking each up by id,
 * and detaches them in unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, passing itself and the inflated row.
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

public class SignRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignRecordAdapter.ViewHolder target;

  @UiThread
  public SignRecordAdapter$ViewHolder_ViewBinding(SignRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, so every row view given to the
    // holder must contain all six ids with matching types.
    target.signHead = Utils.findRequiredViewAsType(source, R.id.signHead, "field 'signHead'", ImageView.class);
    target.signName = Utils.findRequiredViewAsType(source, R.id.signName, "field 'signName'", TextView.class);
    target.memberIcon = Utils.findRequiredViewAsType(source, R.id.memberIcon, "field 'memberIcon'", ImageView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signIn, "field 'signIn'", TextView.class);
    target.signCard = Utils.findRequiredViewAsType(source, R.id.signCard, "field 'signCard'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.signOut, "field 'signOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRecordAdapter.ViewHolder target = this.target;
    // Once target is null, a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signHead = null;
    target.signName = null;
    target.memberIcon = null;
    target.signIn = null;
    target.signCard = null;
    target.signOut = null;
  }
}

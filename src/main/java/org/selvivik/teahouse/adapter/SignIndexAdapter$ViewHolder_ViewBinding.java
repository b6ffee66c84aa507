/*
 * Binds the six views of a SignIndexAdapter.ViewHolder, two images and four text views, to a row
 * view, and releases them on unbind. ButterKnife.bind in the holder's constructor creates this
 * object with the holder and its item view.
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

public class SignIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignIndexAdapter.ViewHolder target;

  @UiThread
  public SignIndexAdapter$ViewHolder_ViewBinding(SignIndexAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so the
    // row layout must hold all six ids with these view types.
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
    SignIndexAdapter.ViewHolder target = this.target;
    // A second call throws, since the first one already set target to null.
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

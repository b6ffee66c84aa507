/*
 * Binds five views of a StatisticalIndexAdapter.ViewHolder, one image and four text views, to a
 * row view, and nulls them on unbind. ButterKnife.bind in the holder's constructor builds it.
 * Unlike the sign bindings, it has no memberIcon lookup.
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

public class StatisticalIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticalIndexAdapter.ViewHolder target;

  @UiThread
  public StatisticalIndexAdapter$ViewHolder_ViewBinding(StatisticalIndexAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the row lacks the id or the view's type differs, so the row
    // must have all five ids.
    target.signHead = Utils.findRequiredViewAsType(source, R.id.signHead, "field 'signHead'", ImageView.class);
    target.signName = Utils.findRequiredViewAsType(source, R.id.signName, "field 'signName'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signIn, "field 'signIn'", TextView.class);
    target.signCard = Utils.findRequiredViewAsType(source, R.id.signCard, "field 'signCard'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.signOut, "field 'signOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalIndexAdapter.ViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signHead = null;
    target.signName = null;
    target.signIn = null;
    target.signCard = null;
    target.signOut = null;
  }
}

/*
 * Wires StatisticalUserAdapter.ViewHolder to its row. The constructor finds each of the five views
 * by id in source and fails if one is missing or has the wrong type. unbind sets all five fields
 * back to null. unbind works once: a second call throws IllegalStateException because target has
 * already been cleared.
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

public class StatisticalUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticalUserAdapter.ViewHolder target;

  @UiThread
  public StatisticalUserAdapter$ViewHolder_ViewBinding(StatisticalUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing from the layout.
    target.signHead = Utils.findRequiredViewAsType(source, R.id.signHead, "field 'signHead'", ImageView.class);
    target.signName = Utils.findRequiredViewAsType(source, R.id.signName, "field 'signName'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signIn, "field 'signIn'", TextView.class);
    target.signCard = Utils.findRequiredViewAsType(source, R.id.signCard, "field 'signCard'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.signOut, "field 'signOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeat call is caught by the check above.
    this.target = null;

    target.signHead = null;
    target.signName = null;
    target.signIn = null;
    target.signCard = null;
    target.signOut = null;
  }
}

/*
 * Fills the four TextView fields of MsgAdapter.ViewHolder from an inflated row and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * binary name plus _ViewBinding and builds it with the holder and its root view. The constructor
 * then looks up each id under that root.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class MsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgAdapter.ViewHolder target;

  @UiThread
  public MsgAdapter$ViewHolder_ViewBinding(MsgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'groupName'", TextView.class);
    target.msgItemName = Utils.findRequiredViewAsType(source, R.id.msgItemName, "field 'msgItemName'", TextView.class);
    target.msgItemContent = Utils.findRequiredViewAsType(source, R.id.msgItemContent, "field 'msgItemContent'", TextView.class);
    target.msgItemTime = Utils.findRequiredViewAsType(source, R.id.msgItemTime, "field 'msgItemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.msgItemName = null;
    target.msgItemContent = null;
    target.msgItemTime = null;
  }
}

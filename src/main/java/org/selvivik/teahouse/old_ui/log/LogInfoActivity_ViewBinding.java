/*
 * Binds the three TextViews of LogInfoActivity from its layout and sets them back to null on
 * unbind.
 */
package org.selvivik.teahouse.old_ui.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class LogInfoActivity_ViewBinding implements Unbinder {
  private LogInfoActivity target;

  @UiThread
  public LogInfoActivity_ViewBinding(LogInfoActivity target) {
    // With no source view given, the lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInfoActivity_ViewBinding(LogInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or its view is not a TextView.
    target.infoTime = Utils.findRequiredViewAsType(source, R.id.infoTime, "field 'infoTime'", TextView.class);
    target.infoUser = Utils.findRequiredViewAsType(source, R.id.infoUser, "field 'infoUser'", TextView.class);
    target.infoDesc = Utils.findRequiredViewAsType(source, R.id.infoDesc, "field 'infoDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInfoActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTime = null;
    target.infoUser = null;
    target.infoDesc = null;
  }
}

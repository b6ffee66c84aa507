/*
 * Fills ContentFragment's three bound view fields from the inflated view and clears them again on
 * unbind; the ButterKnife.bind call in initView creates it. Each lookup is required, so a missing
 * or wrongly typed view fails at bind time with a message naming the field.
 */
package org.selvivik.teahouse.old_ui.index.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  @UiThread
  public ContentFragment_ViewBinding(ContentFragment target, View source) {
    this.target = target;

    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbarView, "field 'toolbarView'", LinearLayout.class);
    target.mainWechatIv = Utils.findRequiredViewAsType(source, R.id.mainWechatIv, "field 'mainWechatIv'", ImageView.class);
    target.mainWechatBtn = Utils.findRequiredView(source, R.id.mainWechatBtn, "field 'mainWechatBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.mainWechatIv = null;
    target.mainWechatBtn = null;
  }
}

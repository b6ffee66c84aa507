/*
 * Binds MpCodeActivity's wechatPic field to the R.id.wechatPic view and sends its clicks to
 * onViewClicked through a debouncing listener. The one-argument constructor uses the window's
 * decor view as the root for the lookup. unbind clears the field and the listener and may run only
 * once.
 */
package org.selvivik.teahouse.old_ui.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class MpCodeActivity_ViewBinding implements Unbinder {
  private MpCodeActivity target;

  private View wechatPicView;

  @UiThread
  public MpCodeActivity_ViewBinding(MpCodeActivity target) {
    // The decor view holds the whole window, so the image is found anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpCodeActivity_ViewBinding(final MpCodeActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails with a message naming both the field and the click method if the layout has no
    // such view.
    view = Utils.findRequiredView(source, R.id.wechatPic, "field 'wechatPic' and method 'onViewClicked'");
    target.wechatPic = Utils.castView(view, R.id.wechatPic, "field 'wechatPic'", ImageView.class);
    wechatPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MpCodeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechatPic = null;

    // The listener is removed so the view stops referring to the activity after unbinding.
    wechatPicView.setOnClickListener(null);
    wechatPicView = null;
  }
}

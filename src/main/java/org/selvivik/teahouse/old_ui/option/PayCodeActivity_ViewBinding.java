/*
 * Assigns PayCodeActivity's annotated fields to views found under a root view and sends taps on
 * the two pictures to onViewClicked. The one-argument constructor uses the window's decor view as
 * the root. unbind clears the fields and listeners and may be called only once.
 */
package org.selvivik.teahouse.old_ui.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class PayCodeActivity_ViewBinding implements Unbinder {
  private PayCodeActivity target;

  private View wechatPicView;
  private View aliPicView;

  @UiThread
  public PayCodeActivity_ViewBinding(PayCodeActivity target) {
    // The views are looked up under the decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCodeActivity_ViewBinding(final PayCodeActivity target, View source) {
    this.target = target;

    View view;
    target.wechatLabel = Utils.findRequiredViewAsType(source, R.id.wechatLabel, "field 'wechatLabel'", TextView.class);
    target.wechatBtn = Utils.findRequiredViewAsType(source, R.id.wechatBtn, "field 'wechatBtn'", SwitchButton.class);
    // findRequiredView fails, using the given description, if the id is missing. The view is kept
    // in wechatPicView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.wechatPic, "field 'wechatPic' and method 'onViewClicked'");
    target.wechatPic = Utils.castView(view, R.id.wechatPic, "field 'wechatPic'", ImageView.class);
    wechatPicView = view;
    // The debouncing listener drops repeated clicks in quick succession before passing the tap to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.aliLabel = Utils.findRequiredViewAsType(source, R.id.aliLabel, "field 'aliLabel'", TextView.class);
    target.aliBtn = Utils.findRequiredViewAsType(source, R.id.aliBtn, "field 'aliBtn'", SwitchButton.class);
    // Same lookup and click wiring as the WeChat picture, kept in aliPicView for unbind.
    view = Utils.findRequiredView(source, R.id.aliPic, "field 'aliPic' and method 'onViewClicked'");
    target.aliPic = Utils.castView(view, R.id.aliPic, "field 'aliPic'", ImageView.class);
    aliPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCodeActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechatLabel = null;
    target.wechatBtn = null;
    target.wechatPic = null;
    target.aliLabel = null;
    target.aliBtn = null;
    target.aliPic = null;

    // The anonymous listeners hold the activity, so they are removed here to drop that reference
    // from the views.
    wechatPicView.setOnClickListener(null);
    wechatPicView = null;
    aliPicView.setOnClickListener(null);
    aliPicView = null;
  }
}

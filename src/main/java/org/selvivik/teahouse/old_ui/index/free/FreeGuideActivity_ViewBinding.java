/*
 * Binds bgView and sends its touch events to FreeGuideActivity.onViewClicked, and undoes both on
 * unbind.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class FreeGuideActivity_ViewBinding implements Unbinder {
  private FreeGuideActivity target;

  private View bgTouchView;

  @UiThread
  public FreeGuideActivity_ViewBinding(FreeGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public FreeGuideActivity_ViewBinding(final FreeGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bgView, "field 'bgView' and method 'onViewClicked'");
    target.bgView = Utils.castView(view, R.id.bgView, "field 'bgView'", ImageView.class);
    // The view is kept so that unbind can remove the listener installed on it.
    bgTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value goes back to the view, so false leaves the event unconsumed.
        return target.onViewClicked(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeGuideActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;

    bgTouchView.setOnTouchListener(null);
    bgTouchView = null;
  }
}

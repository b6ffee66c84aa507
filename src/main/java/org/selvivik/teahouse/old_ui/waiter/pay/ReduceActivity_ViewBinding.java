/*
 * Binds ReduceActivity's inputText to the view with id inputText in the activity window, and fails
 * at bind time if that view is missing or is not an EditText. unbind nulls the field.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReduceActivity_ViewBinding implements Unbinder {
  private ReduceActivity target;

  @UiThread
  public ReduceActivity_ViewBinding(ReduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReduceActivity_ViewBinding(ReduceActivity target, View source) {
    this.target = target;

    target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target is what makes a repeated unbind throw.
    this.target = null;

    target.inputText = null;
  }
}

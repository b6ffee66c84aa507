/*
 * Connects AddDescDialog's recycle, descEdit and contentView fields to their views by id. The done
 * and cancel buttons both call onViewClicked through debouncing listeners. The constructor looks
 * up each required view and attaches the listeners. unbind clears the fields, detaches both
 * listeners and marks the binding as used, so it can run only once.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class AddDescDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private AddDescDialog target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View cancelView;

  private View doneView;

  @UiThread
  public AddDescDialog_ViewBinding(AddDescDialog target) {
    // Searches from the dialog window's decor view, which holds the layout set in the dialog's
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDescDialog_ViewBinding(final AddDescDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field in that message.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.descEdit = Utils.findRequiredViewAsType(source, R.id.descEdit, "field 'descEdit'", EditText.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialogCancelBtn, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener filters rapid repeat taps, so one press reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogDoneBtn, "method 'onViewClicked'");
    doneView = view;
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
    AddDescDialog target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.descEdit = null;
    target.contentView = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}

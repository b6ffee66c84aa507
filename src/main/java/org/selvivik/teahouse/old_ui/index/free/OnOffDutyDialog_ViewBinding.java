/*
 * Binds the dialog's four text views and its list, and wires the cancel and done buttons to
 * OnOffDutyDialog.onViewClicked, which tells them apart by view id. Unbind clears the fields and
 * removes both click listeners.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OnOffDutyDialog_ViewBinding implements Unbinder {
  private OnOffDutyDialog target;

  private View cancelButton;

  private View doneButton;

  @UiThread
  public OnOffDutyDialog_ViewBinding(OnOffDutyDialog target) {
    // Looks up the views from the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnOffDutyDialog_ViewBinding(final OnOffDutyDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.dutyTimeTv = Utils.findRequiredViewAsType(source, R.id.dutyTimeTv, "field 'dutyTimeTv'", TextView.class);
    target.mainIncomeTv = Utils.findRequiredViewAsType(source, R.id.mainIncomeTv, "field 'mainIncomeTv'", TextView.class);
    target.bataiIncomeTv = Utils.findRequiredViewAsType(source, R.id.bataiIncomeTv, "field 'bataiIncomeTv'", TextView.class);
    target.onlineIncomeTv = Utils.findRequiredViewAsType(source, R.id.onlineIncomeTv, "field 'onlineIncomeTv'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialogInputCancelBtn, "method 'onViewClicked'");
    cancelButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has finished
    // with the previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogInputDoneBtn, "method 'onViewClicked'");
    // Kept in a field, like cancelButton, so that unbind can detach its listener.
    doneButton = view;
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
    OnOffDutyDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dutyTimeTv = null;
    target.mainIncomeTv = null;
    target.bataiIncomeTv = null;
    target.onlineIncomeTv = null;
    target.recycle = null;

    // The listeners capture the dialog, so removing them lets the dialog be released.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}

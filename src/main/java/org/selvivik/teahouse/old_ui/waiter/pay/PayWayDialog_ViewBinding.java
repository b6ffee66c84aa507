/*
 * Connects a PayWayDialog to its layout. The constructor looks up seven views by id and stores
 * each one, checked against its expected class, in the dialog's field of the same name. It also
 * routes both the cancel and the done button to the dialog's single onViewClicked(View) handler.
 * unbind undoes this one time, nulling those fields and detaching both click listeners.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PayWayDialog_ViewBinding implements Unbinder {
  private PayWayDialog target;

  private View viewDialogInputCancelBtn;

  private View viewDialogInputDoneBtn;

  @UiThread
  public PayWayDialog_ViewBinding(PayWayDialog target) {
    // The dialog window's decor view is the root, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWayDialog_ViewBinding(final PayWayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another class. A layout change therefore fails at bind time instead of leaving a null field.
    target.wayLabel = Utils.findRequiredViewAsType(source, R.id.wayLabel, "field 'wayLabel'", TextView.class);
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.amountEt, "field 'amountEt'", EditText.class);
    target.trade = Utils.findRequiredViewAsType(source, R.id.trade, "field 'trade'", TextView.class);
    target.myTrade = Utils.findRequiredViewAsType(source, R.id.myTrade, "field 'myTrade'", TextView.class);
    target.wayPic = Utils.findRequiredViewAsType(source, R.id.wayPic, "field 'wayPic'", ImageView.class);
    target.tradeView = Utils.findRequiredViewAsType(source, R.id.tradeView, "field 'tradeView'", LinearLayout.class);
    target.tradeView2 = Utils.findRequiredViewAsType(source, R.id.tradeView2, "field 'tradeView2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialogInputCancelBtn, "method 'onViewClicked'");
    viewDialogInputCancelBtn = view;
    // Both buttons call the same handler with the clicked view, so the dialog tells them apart by
    // its id. The debouncing listener ignores further taps until its reset runs, so a double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogInputDoneBtn, "method 'onViewClicked'");
    viewDialogInputDoneBtn = view;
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
    PayWayDialog target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wayLabel = null;
    target.amountEt = null;
    target.trade = null;
    target.myTrade = null;
    target.wayPic = null;
    target.tradeView = null;
    target.tradeView2 = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer keep it reachable.
    viewDialogInputCancelBtn.setOnClickListener(null);
    viewDialogInputCancelBtn = null;
    viewDialogInputDoneBtn.setOnClickListener(null);
    viewDialogInputDoneBtn = null;
  }
}

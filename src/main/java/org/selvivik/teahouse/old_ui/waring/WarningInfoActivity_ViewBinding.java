/*
 * Connects WarningInfoActivity's view fields and click handling to views found under a root view.
 * The constructor looks up each id, casts it to the field's type and stores it on the target. The
 * yes and no buttons also get debounced listeners that forward to target.onClick, and those two
 * views are kept so unbind can detach the listeners. unbind clears every field and both listeners,
 * and it may run only once per binding.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class WarningInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private WarningInfoActivity target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View viewWaringYes;

  private View viewWaringNo;

  @UiThread
  public WarningInfoActivity_ViewBinding(WarningInfoActivity target) {
    // The one-argument form binds against the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningInfoActivity_ViewBinding(final WarningInfoActivity target, View source) {
    this.target = target;

    View view;
    // The string only describes the field in the error raised when the id is missing or the view
    // has the wrong type.
    target.waringType = Utils.findRequiredViewAsType(source, R.id.waringType, "field 'waringType'", TextView.class);
    target.waringUser = Utils.findRequiredViewAsType(source, R.id.waringUser, "field 'waringUser'", TextView.class);
    target.waringTable = Utils.findRequiredViewAsType(source, R.id.waringTable, "field 'waringTable'", TextView.class);
    target.waringItem = Utils.findRequiredViewAsType(source, R.id.waringItem, "field 'waringItem'", TextView.class);
    target.waringPrice = Utils.findRequiredViewAsType(source, R.id.waringPrice, "field 'waringPrice'", TextView.class);
    target.waringDesc = Utils.findRequiredViewAsType(source, R.id.waringDesc, "field 'waringDesc'", TextView.class);
    target.waringHandleUser = Utils.findRequiredViewAsType(source, R.id.waringHandleUser, "field 'waringHandleUser'", TextView.class);
    // The view is first looked up untyped, so the same view can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.waringYes, "field 'waringYes' and method 'onClick'");
    target.waringYes = Utils.castView(view, R.id.waringYes, "field 'waringYes'", Button.class);
    viewWaringYes = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which helps keep
    // one tap from sending two handleWarn requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.waringNo, "field 'waringNo' and method 'onClick'");
    target.waringNo = Utils.castView(view, R.id.waringNo, "field 'waringNo'", Button.class);
    viewWaringNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.waringTip = Utils.findRequiredViewAsType(source, R.id.waringTip, "field 'waringTip'", ImageView.class);
    target.waringItemView = Utils.findRequiredViewAsType(source, R.id.waringItemView, "field 'waringItemView'", RelativeLayout.class);
    target.waringHandleUserView = Utils.findRequiredViewAsType(source, R.id.waringHandleUserView, "field 'waringHandleUserView'", RelativeLayout.class);
    target.tapsRecycle = Utils.findRequiredViewAsType(source, R.id.tapsRecycle, "field 'tapsRecycle'", RecyclerView.class);
    target.waringPriceView = Utils.findRequiredViewAsType(source, R.id.waringPriceView, "field 'waringPriceView'", RelativeLayout.class);
    target.waringServiceName = Utils.findRequiredViewAsType(source, R.id.waringServiceName, "field 'waringServiceName'", TextView.class);
    target.waringServiceNameView = Utils.findRequiredViewAsType(source, R.id.waringServiceNameView, "field 'waringServiceNameView'", RelativeLayout.class);
    target.waringNowTime = Utils.findRequiredViewAsType(source, R.id.waringNowTime, "field 'waringNowTime'", TextView.class);
    target.waringNowTimeView = Utils.findRequiredViewAsType(source, R.id.waringNowTimeView, "field 'waringNowTimeView'", RelativeLayout.class);
    target.waringEndTime = Utils.findRequiredViewAsType(source, R.id.waringEndTime, "field 'waringEndTime'", TextView.class);
    target.waringEndTimeView = Utils.findRequiredViewAsType(source, R.id.waringEndTimeView, "field 'waringEndTimeView'", RelativeLayout.class);
    target.waringLabel = Utils.findRequiredViewAsType(source, R.id.waringLabel, "field 'waringLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningInfoActivity target = this.target;
    // A second unbind throws at once instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's code see that the views are gone, and releases them
    // along with their view tree.
    target.waringType = null;
    target.waringUser = null;
    target.waringTable = null;
    target.waringItem = null;
    target.waringPrice = null;
    target.waringDesc = null;
    target.waringHandleUser = null;
    target.waringYes = null;
    target.waringNo = null;
    target.waringTip = null;
    target.waringItemView = null;
    target.waringHandleUserView = null;
    target.tapsRecycle = null;
    target.waringPriceView = null;
    target.waringServiceName = null;
    target.waringServiceNameView = null;
    target.waringNowTime = null;
    target.waringNowTimeView = null;
    target.waringEndTime = null;
    target.waringEndTimeView = null;
    target.waringLabel = null;

    // The listeners capture the target, so removing them stops the buttons from holding a
    // reference back to the activity.
    viewWaringYes.setOnClickListener(null);
    viewWaringYes = null;
    viewWaringNo.setOnClickListener(null);
    viewWaringNo = null;
  }
}

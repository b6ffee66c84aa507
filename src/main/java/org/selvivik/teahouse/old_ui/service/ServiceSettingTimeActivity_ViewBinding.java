/*
 * Binds ServiceSettingTimeActivity's four TextView fields and routes clicks on its four buttons to
 * onViewClicked, looking all of them up under one source view. The one-argument constructor uses
 * the activity window's decor view as that source. The button views are kept in fields only so
 * that unbind can detach their listeners. unbind clears the bindings and may be called only once.
 */
package org.selvivik.teahouse.old_ui.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ServiceSettingTimeActivity_ViewBinding implements Unbinder {
  private ServiceSettingTimeActivity target;

  private View viewServiceTimeOneBtn;

  private View viewServiceTimeTwoBtn;

  private View viewServiceBeginTimeBtn;

  private View viewServiceEndTimeBtn;

  /**
   * Binds against the whole window, so every id must be present somewhere in the activity's
   * content.
   */
  @UiThread
  public ServiceSettingTimeActivity_ViewBinding(ServiceSettingTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceSettingTimeActivity_ViewBinding(final ServiceSettingTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is not a TextView, the lookup throws with the quoted field
    // name, rather than leaving a null field.
    target.serviceTimeOneText = Utils.findRequiredViewAsType(source, R.id.serviceTimeOneText, "field 'serviceTimeOneText'", TextView.class);
    target.serviceTimeTwoText = Utils.findRequiredViewAsType(source, R.id.serviceTimeTwoText, "field 'serviceTimeTwoText'", TextView.class);
    target.serviceBeginTimeText = Utils.findRequiredViewAsType(source, R.id.serviceBeginTimeText, "field 'serviceBeginTimeText'", TextView.class);
    target.serviceEndTimeText = Utils.findRequiredViewAsType(source, R.id.serviceEndTimeText, "field 'serviceEndTimeText'", TextView.class);
    // All four buttons share onViewClicked, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.serviceTimeOneBtn, "method 'onViewClicked'");
    viewServiceTimeOneBtn = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two pickers or input screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceTimeTwoBtn, "method 'onViewClicked'");
    viewServiceTimeTwoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceBeginTimeBtn, "method 'onViewClicked'");
    viewServiceBeginTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceEndTimeBtn, "method 'onViewClicked'");
    viewServiceEndTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceSettingTimeActivity target = this.target;
    // Clearing target before releasing anything makes a second call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTimeOneText = null;
    target.serviceTimeTwoText = null;
    target.serviceBeginTimeText = null;
    target.serviceEndTimeText = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity through
    // the click callbacks.
    viewServiceTimeOneBtn.setOnClickListener(null);
    viewServiceTimeOneBtn = null;
    viewServiceTimeTwoBtn.setOnClickListener(null);
    viewServiceTimeTwoBtn = null;
    viewServiceBeginTimeBtn.setOnClickListener(null);
    viewServiceBeginTimeBtn = null;
    viewServiceEndTimeBtn.setOnClickListener(null);
    viewServiceEndTimeBtn = null;
  }
}

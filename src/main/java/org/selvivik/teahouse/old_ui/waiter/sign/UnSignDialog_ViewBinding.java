/*
 * Connects UnSignDialog's annotated fields and click handler to its views, and undoes that wiring
 * on unbind. The one-argument constructor binds against the dialog window's decor view. The
 * two-argument constructor fills four fields and attaches the same debounced listener to five
 * clickable views; each lookup is required, so a missing view fails the bind. The private View
 * fields keep the clickable views so unbind can clear their listeners, and a null target marks the
 * binding as cleared.
 */
package org.selvivik.teahouse.old_ui.waiter.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class UnSignDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind then throws.
   */
  private UnSignDialog target;

  private View view;
  private View line2;
  private View salesDetailView;
  private View ivWaiterHead;
  private View downBtn;

  @UiThread
  public UnSignDialog_ViewBinding(UnSignDialog target) {
    // The decor view must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnSignDialog_ViewBinding(final UnSignDialog target, View source) {
    this.target = target;

    // Reused for every lookup; this local shadows the field, so the assignment for R.id.view goes
    // through this.view.
    View view;
    target.tvWaiterName = Utils.findRequiredViewAsType(source, R.id.tvWaiterName, "field 'tvWaiterName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'tvAmount'", TextView.class);
    target.tvRoyalty = Utils.findRequiredViewAsType(source, R.id.royalty, "field 'tvRoyalty'", TextView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rvSign, "field 'rvSign'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivWaiterHead, "method 'onViewClicked'");
    ivWaiterHead = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset runs,
    // so a double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.downBtn, "method 'onViewClicked'");
    downBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "method 'onViewClicked'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line2, "method 'onViewClicked'");
    line2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The same numeric literal as in UnSignDialog's @OnClick and switch.
    view = Utils.findRequiredView(source, 2131297734, "method 'onViewClicked'");
    salesDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnSignDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above rejects any later unbind.
    this.target = null;

    target.tvWaiterName = null;
    target.tvAmount = null;
    target.tvRoyalty = null;
    target.rvSign = null;

    // Removing each listener drops the reference that the anonymous listener holds to the dialog.
    ivWaiterHead.setOnClickListener(null);
    ivWaiterHead = null;
    downBtn.setOnClickListener(null);
    downBtn = null;
    view.setOnClickListener(null);
    view = null;
    line2.setOnClickListener(null);
    line2 = null;
    salesDetailView.setOnClickListener(null);
    salesDetailView = null;
  }
}

/*
 * Wires a WaiterHomeFragment to its layout. The constructor looks up seven required views under
 * the given root and stores them in the fragment's fields. It also attaches debouncing click
 * listeners to four more views, each forwarding to one of the fragment's onViewClicked methods.
 * Those four views are kept in this object's own fields so that unbind can detach their listeners
 * later. unbind clears the fragment's fields and the listeners, and it may run only once per
 * binding because a second call throws.
 */
package org.selvivik.teahouse.old_ui.index.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class WaiterHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private WaiterHomeFragment target;

  private View goWorkBtnView;

  private View viewView;

  private View line2View;

  private View waiterReportView;

  @UiThread
  public WaiterHomeFragment_ViewBinding(final WaiterHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view found is not of the requested
    // class, so a layout mismatch fails here rather than later.
    target.ivWaiterHead = Utils.findRequiredViewAsType(source, R.id.ivWaiterHead, "field 'ivWaiterHead'", ImageView.class);
    target.tvWaiterName = Utils.findRequiredViewAsType(source, R.id.tvWaiterName, "field 'tvWaiterName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'tvAmount'", TextView.class);
    target.tvRoyalty = Utils.findRequiredViewAsType(source, R.id.royalty, "field 'tvRoyalty'", TextView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rvSign, "field 'rvSign'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", LinearLayout.class);
    // The go-work button calls the no-argument onViewClicked, while the three layouts below call
    // the overload that receives the clicked view v.
    view = Utils.findRequiredView(source, R.id.goWorkBtn, "method 'onViewClicked'");
    goWorkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutGoods, "method 'onViewClicked'");
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMember, "method 'onViewClicked'");
    line2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRoyalty, "method 'onViewClicked'");
    waiterReportView = view;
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
    WaiterHomeFragment target = this.target;
    // Read into a local and null-checked first, so a second unbind fails fast instead of nulling
    // fields again; target is then cleared before the fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWaiterHead = null;
    target.tvWaiterName = null;
    target.tvAmount = null;
    target.tvRoyalty = null;
    target.rvSign = null;
    target.swipeRefreshLayout = null;
    target.toolbarView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    goWorkBtnView.setOnClickListener(null);
    goWorkBtnView = null;
    viewView.setOnClickListener(null);
    viewView = null;
    line2View.setOnClickListener(null);
    line2View = null;
    waiterReportView.setOnClickListener(null);
    waiterReportView = null;
  }
}

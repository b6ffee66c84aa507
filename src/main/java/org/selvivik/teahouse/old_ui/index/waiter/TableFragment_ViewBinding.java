/*
 * Binds TableFragment's layout views to its fields by id and sends clicks on tableBottom,
 * scanLockView and exitBtn to onViewClicked; unbind undoes all of it. The three clicked views are
 * kept in fields so unbind can remove their listeners later.
 */
package org.selvivik.teahouse.old_ui.index.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.stickgrid.StickyGridHeadersGridView;

public class TableFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TableFragment target;

  private View tableBottomClickView;
  private View scanLockClickView;
  private View exitButtonView;

  @UiThread
  public TableFragment_ViewBinding(final TableFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.stickyGridView, "field 'mGridView'", StickyGridHeadersGridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbarView, "field 'toolbarView'", LinearLayout.class);

    View tableBottomView =
        Utils.findRequiredView(source, R.id.tableBottom, "field 'tableBottom' and method 'onViewClicked'");
    target.tableBottom =
        Utils.castView(tableBottomView, R.id.tableBottom, "field 'tableBottom'", ImageView.class);
    tableBottomClickView = tableBottomView;
    // DebouncingOnClickListener collapses rapid repeated taps, so one quick double tap reaches
    // onViewClicked only once.
    tableBottomView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });

    View scanLockLayoutView =
        Utils.findRequiredView(source, R.id.scanLockView, "field 'scanLockView' and method 'onViewClicked'");
    target.scanLockView =
        Utils.castView(scanLockLayoutView, R.id.scanLockView, "field 'scanLockView'",
            RelativeLayout.class);
    scanLockClickView = scanLockLayoutView;
    scanLockLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });

    // exitBtn has no field on the fragment; only its click listener is wired.
    exitButtonView = Utils.findRequiredView(source, R.id.exitBtn, "method 'onViewClicked'");
    exitButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    TableFragment target = this.target;
    // Fails fast on a second unbind instead of clearing fields on an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mRefreshLayout = null;
    target.toolbarView = null;
    target.tableBottom = null;
    target.scanLockView = null;

    // The listeners are removed so the views no longer hold anonymous listeners that reference the
    // fragment.
    tableBottomClickView.setOnClickListener(null);
    tableBottomClickView = null;
    scanLockClickView.setOnClickListener(null);
    scanLockClickView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}

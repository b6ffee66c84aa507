/*
 * Connects StatisticalFragment's view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each of the eight ids in source and assigns the view, cast to
 * its field's type, to the target. unbind sets the same fields back to null and can succeed only
 * once per binding.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class StatisticalFragment_ViewBinding implements Unbinder {
  private StatisticalFragment target;

  @UiThread
  public StatisticalFragment_ViewBinding(StatisticalFragment target, View source) {
    this.target = target;

    // Each lookup is required. If an id is missing or its view has a different type, Utils throws,
    // and the quoted field name appears in the message.
    target.statisticalTab = Utils.findRequiredViewAsType(source, R.id.statisticalTab, "field 'statisticalTab'", TabLayout.class);
    target.statisticalGoodsCount = Utils.findRequiredViewAsType(source, R.id.statisticalGoodsCount, "field 'statisticalGoodsCount'", TextView.class);
    target.statisticalSetmealCount = Utils.findRequiredViewAsType(source, R.id.statisticalSetmealCount, "field 'statisticalSetmealCount'", TextView.class);
    target.statisticalServiceCount = Utils.findRequiredViewAsType(source, R.id.statisticalServiceCount, "field 'statisticalServiceCount'", TextView.class);
    target.statisticalServiceTime = Utils.findRequiredViewAsType(source, R.id.statisticalServiceTime, "field 'statisticalServiceTime'", TextView.class);
    target.statisticalPageOne = Utils.findRequiredViewAsType(source, R.id.statisticalPageOne, "field 'statisticalPageOne'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the fragment after unbind.
    this.target = null;

    target.statisticalTab = null;
    target.statisticalGoodsCount = null;
    target.statisticalSetmealCount = null;
    target.statisticalServiceCount = null;
    target.statisticalServiceTime = null;
    target.statisticalPageOne = null;
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}

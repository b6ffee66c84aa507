/*
 * Connects StatisticalDetailActivity's view fields to views in its layout and later clears them.
 * The one-argument constructor uses the activity window's decor view as the search root, and the
 * two-argument one looks up each id under the given root. unbind nulls every field and the stored
 * target, so the activity stops holding those views.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class StatisticalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as a bound/unbound flag: it is non-null while bindings are active and null after
   * unbind.
   */
  private StatisticalDetailActivity target;

  @UiThread
  public StatisticalDetailActivity_ViewBinding(StatisticalDetailActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticalDetailActivity_ViewBinding(StatisticalDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field description in
    // the message, when the id is not under source or the view has the wrong type. A layout
    // missing any of these ids therefore fails here rather than later.
    target.topLabel = Utils.findRequiredViewAsType(source, R.id.statisticalTime, "field 'topLabel'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userAmount = Utils.findRequiredViewAsType(source, R.id.userAmount, "field 'userAmount'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.userType, "field 'userType'", TextView.class);
    target.userRoyalty = Utils.findRequiredViewAsType(source, R.id.userRoyalty, "field 'userRoyalty'", TextView.class);
    target.statisticalUser = Utils.findRequiredViewAsType(source, R.id.statisticalUser, "field 'statisticalUser'", RelativeLayout.class);
    target.statisticalTab = Utils.findRequiredViewAsType(source, R.id.statisticalTab, "field 'statisticalTab'", TabLayout.class);
    target.statisticalGoodsCount = Utils.findRequiredViewAsType(source, R.id.statisticalGoodsCount, "field 'statisticalGoodsCount'", TextView.class);
    target.statisticalSetmealCount = Utils.findRequiredViewAsType(source, R.id.statisticalSetmealCount, "field 'statisticalSetmealCount'", TextView.class);
    target.statisticalServiceCount = Utils.findRequiredViewAsType(source, R.id.statisticalServiceCount, "field 'statisticalServiceCount'", TextView.class);
    target.statisticalServiceTime = Utils.findRequiredViewAsType(source, R.id.statisticalServiceTime, "field 'statisticalServiceTime'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.accountList, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.statisticalItemGroupName = Utils.findRequiredViewAsType(source, R.id.statisticalItemGroupName, "field 'statisticalItemGroupName'", TextView.class);
    target.statisticalItemGroupDesc = Utils.findRequiredViewAsType(source, R.id.statisticalItemGroupDesc, "field 'statisticalItemGroupDesc'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
    target.royaltyText = Utils.findRequiredViewAsType(source, R.id.royaltyText, "field 'royaltyText'", TextView.class);
    target.userView = Utils.findRequiredViewAsType(source, R.id.userView, "field 'userView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later unbind call hits the check above.
    this.target = null;

    target.topLabel = null;
    target.userHead = null;
    target.userName = null;
    target.userAmount = null;
    target.userType = null;
    target.userRoyalty = null;
    target.statisticalUser = null;
    target.statisticalTab = null;
    target.statisticalGoodsCount = null;
    target.statisticalSetmealCount = null;
    target.statisticalServiceCount = null;
    target.statisticalServiceTime = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.statisticalItemGroupName = null;
    target.statisticalItemGroupDesc = null;
    target.amountText = null;
    target.royaltyText = null;
    target.userView = null;
  }
}

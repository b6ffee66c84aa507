/*
 * Connects the activity's @BindView fields to views from its layout and disconnects them again.
 * The constructor looks up each view id under a root view and assigns it to the matching field.
 * unbind sets all those fields back to null and may run only once per binding.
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

public class StatisticalDayActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private StatisticalDayActivity target;

    @UiThread
    public StatisticalDayActivity_ViewBinding(StatisticalDayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatisticalDayActivity_ViewBinding(StatisticalDayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing from the tree or the view is not the declared type. Each lookup is independent,
        // so adding a bound field means adding one line here and one in unbind.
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
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.statisticalItemGroupName = Utils.findRequiredViewAsType(source, R.id.statisticalItemGroupName, "field 'statisticalItemGroupName'", TextView.class);
        target.statisticalItemGroupDesc = Utils.findRequiredViewAsType(source, R.id.statisticalItemGroupDesc, "field 'statisticalItemGroupDesc'", TextView.class);
        target.amountText = Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
        target.royaltyText = Utils.findRequiredViewAsType(source, R.id.royaltyText, "field 'royaltyText'", TextView.class);
        target.userView = Utils.findRequiredViewAsType(source, R.id.userView, "field 'userView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled, so a
        // second call throws instead of running again.
        StatisticalDayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here. Any field added there must also
        // be nulled here, or its view outlives the binding.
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

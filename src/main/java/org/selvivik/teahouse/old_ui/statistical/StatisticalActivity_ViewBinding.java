/*
 * Binds each annotated view field of StatisticalActivity to its view id in the layout and routes
 * clicks on the two paging buttons and the switch button to onViewClicked. The constructor looks
 * up every view from the source root, and unbind reverses this by clearing the fields and click
 * listeners, once only.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class StatisticalActivity_ViewBinding implements Unbinder {
    private StatisticalActivity target;

    /**
     * Kept apart from the target's fields so unbind can still remove the click listeners after
     * those fields are set to null.
     */
    private View timeLastBtnView;
    private View timeNextBtnView;
    private View switchBtnView;

    @UiThread
    public StatisticalActivity_ViewBinding(StatisticalActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatisticalActivity_ViewBinding(final StatisticalActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and method when the id is missing from the
        // layout; castView then checks that the view is a Button.
        view = Utils.findRequiredView(source, R.id.timeLastBtn, "field 'timeLastBtn' and method 'onViewClicked'");
        target.timeLastBtn = Utils.castView(view, R.id.timeLastBtn, "field 'timeLastBtn'", Button.class);
        timeLastBtnView = view;
        // The debouncing listener makes several rapid taps in a row lead to a single onViewClicked
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topLabel = Utils.findRequiredViewAsType(source, R.id.topLabel, "field 'topLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timeNextBtn, "field 'timeNextBtn' and method 'onViewClicked'");
        target.timeNextBtn = Utils.castView(view, R.id.timeNextBtn, "field 'timeNextBtn'", Button.class);
        timeNextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topTimeView = Utils.findRequiredViewAsType(source, R.id.topTimeView, "field 'topTimeView'", RelativeLayout.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.amountDis = Utils.findRequiredViewAsType(source, R.id.amountDis, "field 'amountDis'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switchBtn, "field 'switchBtn' and method 'onViewClicked'");
        target.switchBtn = Utils.castView(view, R.id.switchBtn, "field 'switchBtn'", ImageView.class);
        switchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.amountBtn = Utils.findRequiredViewAsType(source, R.id.amountBtn, "field 'amountBtn'", RelativeLayout.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.userAmount = Utils.findRequiredViewAsType(source, R.id.userAmount, "field 'userAmount'", TextView.class);
        target.userType = Utils.findRequiredViewAsType(source, R.id.userType, "field 'userType'", TextView.class);
        target.userRoyalty = Utils.findRequiredViewAsType(source, R.id.userRoyalty, "field 'userRoyalty'", TextView.class);
        target.statisticalUser = Utils.findRequiredViewAsType(source, R.id.statisticalUser, "field 'statisticalUser'", RelativeLayout.class);
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
        target.amountText = Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
        target.royaltyText = Utils.findRequiredViewAsType(source, R.id.royaltyText, "field 'royaltyText'", TextView.class);
        target.userView = Utils.findRequiredViewAsType(source, R.id.userView, "field 'userView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticalActivity target = this.target;
        // A second unbind call throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.timeLastBtn = null;
        target.topLabel = null;
        target.timeNextBtn = null;
        target.topTimeView = null;
        target.amount = null;
        target.amountDis = null;
        target.switchBtn = null;
        target.amountBtn = null;
        target.userHead = null;
        target.userName = null;
        target.userAmount = null;
        target.userType = null;
        target.userRoyalty = null;
        target.statisticalUser = null;
        target.fragment = null;
        target.amountText = null;
        target.royaltyText = null;
        target.userView = null;

        // Removes the listeners, which reference target, so the views no longer keep the activity
        // reachable after unbind.
        timeLastBtnView.setOnClickListener(null);
        timeLastBtnView = null;
        timeNextBtnView.setOnClickListener(null);
        timeNextBtnView = null;
        switchBtnView.setOnClickListener(null);
        switchBtnView = null;
    }
}

/*
 * Connects the views of the OrderItemActivity layout to the activity's fields, and sends their
 * clicks and the tableDetailAll checkbox's changes to the activity. The constructor looks up each
 * view by id under a root view and casts it to the field's type. For interactive views it also
 * adds a listener that calls target.onViewClicked or target.onCheckedChanged. Each view with a
 * listener is kept in a private field, so unbind can detach the listener later. unbind clears the
 * fields and listeners, and calling it a second time throws IllegalStateException.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderItemActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first by unbind; null here means the bindings are already
     * cleared.
     */
    private OrderItemActivity target;

    /**
     * These private references exist because btnDelCall and delBtn have no field on the target, so
     * unbind could not reach their listeners through the activity.
     */
    private View viewCheckPreBtn;

    private View viewBookingBtn;

    private View viewTableDetailPayBtn;

    private View viewTableDetailAll;

    private View viewTableDetailTurnBtn;

    private View viewTableDetailPrintBtn;

    private View viewTableDetailSplitBtn;

    private View viewTableDetailDelBtn;

    private View viewBtnDelCall;

    private View viewDelBtn;

    @UiThread
    public OrderItemActivity_ViewBinding(OrderItemActivity target) {
        // Searches from the window's decor view, so the whole activity hierarchy is covered; the
        // content view must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderItemActivity_ViewBinding(final OrderItemActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class throws an exception, and its message includes
        // the quoted description, for example field 'placeOrderTime'.
        target.placeOrderTime = Utils.findRequiredViewAsType(source, R.id.placeOrderTime, "field 'placeOrderTime'", TextView.class);
        target.placeOrderSum = Utils.findRequiredViewAsType(source, R.id.placeOrderSum, "field 'placeOrderSum'", TextView.class);
        // Lookup and cast happen in two steps because the uncast View is needed twice: once for
        // the typed field and once for the listener and the private reference.
        view = Utils.findRequiredView(source, R.id.checkPreBtn, "field 'checkPreBtn' and method 'onViewClicked'");
        target.checkPreBtn = Utils.castView(view, R.id.checkPreBtn, "field 'checkPreBtn'", TextView.class);
        viewCheckPreBtn = view;
        // ButterKnife's debouncing listener shares one enabled flag among all such listeners and
        // re-enables it through a runnable posted to the view. A second tap on any bound button
        // before that runnable runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click binding forwards to the same handler, so the activity must tell the
                // buttons apart by v's id.
                target.onViewClicked(v);
            }
        });
        target.tableDetailTop = Utils.findRequiredViewAsType(source, R.id.tableDetailTop, "field 'tableDetailTop'", RelativeLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mListView'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.bookingBtn, "field 'bookingBtn' and method 'onViewClicked'");
        target.bookingBtn = Utils.castView(view, R.id.bookingBtn, "field 'bookingBtn'", Button.class);
        viewBookingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tableDetailPayBtn, "field 'tableDetailPayBtn' and method 'onViewClicked'");
        target.tableDetailPayBtn = Utils.castView(view, R.id.tableDetailPayBtn, "field 'tableDetailPayBtn'", Button.class);
        viewTableDetailPayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnOneView = Utils.findRequiredViewAsType(source, R.id.btnOneView, "field 'btnOneView'", LinearLayout.class);
        // This checkbox is bound to onCheckedChanged instead of a click handler. It receives the
        // CompoundButton and the new state whenever the checked state changes, including changes
        // made in code through setChecked.
        view = Utils.findRequiredView(source, R.id.tableDetailAll, "field 'tableDetailAll' and method 'onCheckedChanged'");
        target.tableDetailAll = Utils.castView(view, R.id.tableDetailAll, "field 'tableDetailAll'", CheckBox.class);
        viewTableDetailAll = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the click bindings, this listener has no debouncing, so every state
                // change reaches the activity.
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        target.totalLabel = Utils.findRequiredViewAsType(source, R.id.totalLabel, "field 'totalLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tableDetailTurnBtn, "field 'tableDetailTurnBtn' and method 'onViewClicked'");
        target.tableDetailTurnBtn = Utils.castView(view, R.id.tableDetailTurnBtn, "field 'tableDetailTurnBtn'", Button.class);
        viewTableDetailTurnBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tableDetailPrintBtn, "field 'tableDetailPrintBtn' and method 'onViewClicked'");
        target.tableDetailPrintBtn = Utils.castView(view, R.id.tableDetailPrintBtn, "field 'tableDetailPrintBtn'", Button.class);
        viewTableDetailPrintBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tableDetailSplitBtn, "field 'tableDetailSplitBtn' and method 'onViewClicked'");
        target.tableDetailSplitBtn = Utils.castView(view, R.id.tableDetailSplitBtn, "field 'tableDetailSplitBtn'", Button.class);
        viewTableDetailSplitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tableDetailDelBtn, "field 'tableDetailDelBtn' and method 'onViewClicked'");
        target.tableDetailDelBtn = Utils.castView(view, R.id.tableDetailDelBtn, "field 'tableDetailDelBtn'", Button.class);
        viewTableDetailDelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnTwoView = Utils.findRequiredViewAsType(source, R.id.btnTwoView, "field 'btnTwoView'", LinearLayout.class);
        target.placeOrderDialog = Utils.findRequiredViewAsType(source, R.id.placeOrderDialog, "field 'placeOrderDialog'", LinearLayout.class);
        target.tvCallName = Utils.findRequiredViewAsType(source, R.id.tvCallName, "field 'tvCallName'", TextView.class);
        target.tvCallType = Utils.findRequiredViewAsType(source, R.id.tvCallType, "field 'tvCallType'", TextView.class);
        target.rlCallView = Utils.findRequiredViewAsType(source, R.id.rlCallView, "field 'rlCallView'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // btnDelCall is bound for its click only. There is no target field, but the lookup is
        // still required and throws if the id is absent.
        view = Utils.findRequiredView(source, R.id.btnDelCall, "method 'onViewClicked'");
        viewBtnDelCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // delBtn works like btnDelCall: click handler only, no field on the activity, and a
        // required lookup.
        view = Utils.findRequiredView(source, R.id.delBtn, "method 'onViewClicked'");
        viewDelBtn = view;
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
        OrderItemActivity target = this.target;
        // Guards against a double unbind; the same exception signals that the constructor's
        // bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown, so any later call hits the guard above even if
        // a step below throws.
        this.target = null;

        // Nulling the activity's view fields drops its references to the hierarchy. Code that
        // touches these fields after unbind gets null.
        target.placeOrderTime = null;
        target.placeOrderSum = null;
        target.checkPreBtn = null;
        target.tableDetailTop = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.bookingBtn = null;
        target.tableDetailPayBtn = null;
        target.btnOneView = null;
        target.tableDetailAll = null;
        target.totalLabel = null;
        target.tableDetailTurnBtn = null;
        target.tableDetailPrintBtn = null;
        target.tableDetailSplitBtn = null;
        target.tableDetailDelBtn = null;
        target.btnTwoView = null;
        target.placeOrderDialog = null;
        target.tvCallName = null;
        target.tvCallType = null;
        target.rlCallView = null;
        target.tabLayout = null;

        // Each anonymous listener holds the final target, so removing it breaks the path from the
        // views back to the activity; every view that got a listener is cleared here.
        viewCheckPreBtn.setOnClickListener(null);
        viewCheckPreBtn = null;
        viewBookingBtn.setOnClickListener(null);
        viewBookingBtn = null;
        viewTableDetailPayBtn.setOnClickListener(null);
        viewTableDetailPayBtn = null;
        ((CompoundButton) viewTableDetailAll).setOnCheckedChangeListener(null);
        viewTableDetailAll = null;
        viewTableDetailTurnBtn.setOnClickListener(null);
        viewTableDetailTurnBtn = null;
        viewTableDetailPrintBtn.setOnClickListener(null);
        viewTableDetailPrintBtn = null;
        viewTableDetailSplitBtn.setOnClickListener(null);
        viewTableDetailSplitBtn = null;
        viewTableDetailDelBtn.setOnClickListener(null);
        viewTableDetailDelBtn = null;
        viewBtnDelCall.setOnClickListener(null);
        viewBtnDelCall = null;
        // delBtn is the last of the ten listener-bearing views released; after this the binding
        // holds no references.
        viewDelBtn.setOnClickListener(null);
        viewDelBtn = null;
    }
}

/*
 * Wires a PreCheckouDialog to its layout. It fills the dialog's three text fields and gives the
 * end-time and calculate buttons click listeners that both forward to onViewClicked. The
 * one-argument constructor searches the dialog window's decor view. unbind undoes all of this and
 * may be called only once.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class PreCheckouDialog_ViewBinding implements Unbinder {
    private PreCheckouDialog target;

    /**
     * These button references are kept only so that unbind can detach their listeners.
     */
    private View endTimeBtnView;
    private View calBtnView;

    @UiThread
    public PreCheckouDialog_ViewBinding(PreCheckouDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreCheckouDialog_ViewBinding(final PreCheckouDialog target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not a TextView, and the string
        // names the field in that error.
        target.beginTimeTv = Utils.findRequiredViewAsType(source, R.id.beginTime, "field 'beginTimeTv'", TextView.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTimeTv'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.endTimeBtn, "method 'onViewClicked'");
        endTimeBtnView = view;
        // Both buttons share one handler, which tells them apart by view id; the debouncing
        // listener filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.calBtn, "method 'onViewClicked'");
        calBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreCheckouDialog target = this.target;
        // A second call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beginTimeTv = null;
        target.endTimeTv = null;
        target.amount = null;

        // Removing the listeners stops the buttons from calling into the dialog after unbinding.
        endTimeBtnView.setOnClickListener(null);
        endTimeBtnView = null;
        calBtnView.setOnClickListener(null);
        calBtnView = null;
    }
}

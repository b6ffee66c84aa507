/*
 * Wires a MemberChoiseActivity to its layout by filling its label, recycler and refresh-layout
 * fields from the given view. The one-argument form searches the activity window's decor view.
 * unbind sets the same three fields back to null.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class MemberChoiseActivity_ViewBinding implements Unbinder {
    private MemberChoiseActivity target;

    @UiThread
    public MemberChoiseActivity_ViewBinding(MemberChoiseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberChoiseActivity_ViewBinding(MemberChoiseActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong type, and it names
        // the field in the message.
        target.cardLabel = Utils.findRequiredViewAsType(source, R.id.cardLabel, "field 'cardLabel'", TextView.class);
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberChoiseActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardLabel = null;
        target.recycle = null;
        target.mRefreshLayout = null;
    }
}

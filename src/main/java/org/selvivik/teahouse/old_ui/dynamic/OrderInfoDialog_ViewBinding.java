/*
 * Looks up the three views an OrderInfoDialog needs by resource id and stores them in the dialog's
 * fields, then clears those fields again on unbind.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class OrderInfoDialog_ViewBinding implements Unbinder {
    private OrderInfoDialog dialog;

    @UiThread
    public OrderInfoDialog_ViewBinding(OrderInfoDialog dialog) {
        // With no explicit root, views are searched under the dialog window's decor view.
        // findRequiredViewAsType throws when an id is absent, so the dialog's content must already
        // contain all three.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public OrderInfoDialog_ViewBinding(OrderInfoDialog dialog, View source) {
        this.dialog = dialog;

        dialog.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        dialog.topAmountText = Utils.findRequiredViewAsType(source, R.id.topAmountText, "field 'topAmountText'", TextView.class);
        dialog.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. The first call drops the dialog reference and nulls the three
        // fields so the views are no longer held.
        OrderInfoDialog dialog = this.dialog;
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.dialog = null;

        dialog.topText = null;
        dialog.topAmountText = null;
        dialog.mRecyclerView = null;
    }
}

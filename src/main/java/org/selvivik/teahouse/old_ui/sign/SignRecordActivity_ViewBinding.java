/*
 * Assigns SignRecordActivity's calendarView and recycle fields from views with the matching ids,
 * and clears them in unbind. The one-argument constructor searches the activity's window decor
 * view. findRequiredViewAsType fails if a view is missing or has a different type.
 */
package org.selvivik.teahouse.old_ui.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.calendar.CalendarView;

public class SignRecordActivity_ViewBinding implements Unbinder {
    private SignRecordActivity target;

    @UiThread
    public SignRecordActivity_ViewBinding(SignRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignRecordActivity_ViewBinding(SignRecordActivity target, View source) {
        this.target = target;

        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignRecordActivity target = this.target;
        // target is nulled below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.recycle = null;
    }
}

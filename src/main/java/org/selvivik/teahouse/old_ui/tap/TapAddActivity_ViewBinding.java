/*
 * Butter Knife binding for TapAddActivity. The constructor finds the input field and the button in
 * the given view tree and stores them in the activity's package-visible fields. It also routes the
 * button's clicks to onViewClicked through a debouncing listener. unbind undoes all of this and
 * may be called only once.
 */
package org.selvivik.teahouse.old_ui.tap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class TapAddActivity_ViewBinding implements Unbinder {
    private TapAddActivity target;

    private View updateBtnView;

    @UiThread
    public TapAddActivity_ViewBinding(TapAddActivity target) {
        // With no explicit root, the whole decor view of the activity's window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TapAddActivity_ViewBinding(final TapAddActivity target, View source) {
        this.target = target;

        View view;
        target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", EditText.class);
        // findRequiredView throws if the id is absent, naming the field and the method in its
        // message.
        view = Utils.findRequiredView(source, R.id.updateBtn, "field 'updateBtn' and method 'onViewClicked'");
        target.updateBtn = Utils.castView(view, R.id.updateBtn, "field 'updateBtn'", Button.class);
        // Kept so that unbind can still detach the listener after the activity's field has been
        // nulled.
        updateBtnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so several quick taps trigger only
        // one delete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TapAddActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputText = null;
        target.updateBtn = null;

        updateBtnView.setOnClickListener(null);
        updateBtnView = null;
    }
}

/*
 * Connects MsgSettingActivity's two switch fields to views in its layout and clears them again.
 * The one-argument constructor searches the activity's decor view. unbind drops the target
 * reference and nulls both fields.
 */
package org.selvivik.teahouse.old_ui.waiter.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class MsgSettingActivity_ViewBinding implements Unbinder {
    private MsgSettingActivity target;

    @UiThread
    public MsgSettingActivity_ViewBinding(MsgSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgSettingActivity_ViewBinding(MsgSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not a SwitchButton, so
        // the layout must contain both switches.
        target.serviceEndPushSb = Utils.findRequiredViewAsType(source, R.id.serviceEndPushSb, "field 'serviceEndPushSb'", SwitchButton.class);
        target.goodsStockPushSb = Utils.findRequiredViewAsType(source, R.id.goodsStockPushSb, "field 'goodsStockPushSb'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgSettingActivity target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceEndPushSb = null;
        target.goodsStockPushSb = null;
    }
}

/*
 * Non-cancelable centred dialog shown while a request awaits an answer. Its cancel button only
 * forwards to the CancelListener and does not close the dialog itself. With no listener set, a tap
 * does nothing.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.app.Activity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.library.view.CenterDialog;

import org.selvivik.teahouse.R;

public class WaitngWaringDialog extends CenterDialog {

    public WaitngWaringDialog(Activity activity) {
        super(activity, R.style.Dialog_center);
        showWithLayout(R.layout.dialog_wating_waring, false);
        // Binding follows the layout call so that cancelBtn can be found.
        ButterKnife.bind(this);
        setCancelable(false);
    }

    private CancelListener cancelListener;

    @OnClick(R.id.cancelBtn)
    public void onViewClicked() {
        if (null != cancelListener)
            cancelListener.onCancel();
    }

    public interface CancelListener {
        void onCancel();
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }
}

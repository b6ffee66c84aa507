/*
 * Shows a layout as a dialog pinned to the bottom of the screen at full width, closed by a tap
 * outside it. showBottomLayout sets the content, then the window placement, transparent background
 * and animation.
 */
package com.sylevel.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sylevel.library.R;

public class BottomDialog extends Dialog{

    private static final String TAG = "BaseDialog";

    public BottomDialog(Context context) {
        super(context,  R.style.Dialog_Fullscreen);
    }

    public void showBottomLayout(final int layoutResId) {
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Window window = getWindow();

        // Gravity and width take effect only once the edited attributes are written back through
        // setAttributes below.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.transparent_background);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

}

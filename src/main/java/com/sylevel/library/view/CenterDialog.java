/*
 * Shows a layout as a centered dialog sized as a share of the activity's display width, closed by
 * a tap outside it. The activity is kept so that showWithLayout can read the display size when it
 * sets the content.
 */
package com.sylevel.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sylevel.library.R;

public class CenterDialog extends Dialog {

    protected Activity activity;

    public CenterDialog(Activity activity, int id) {
        super(activity, id);
        this.activity = activity;
    }

    public void showWithLayout(final int layoutResId, boolean isAnim) {
        setContentView(layoutResId);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Window window = getWindow();
        {
            layoutParams.gravity = Gravity.CENTER;
            setCanceledOnTouchOutside(true);
            Display d = activity.getWindowManager().getDefaultDisplay();
            // With animation the dialog takes 90% of the display width, without it 70%; on a
            // 1000-pixel-wide display that is 900 or 700 pixels, and the cast drops any fraction.
            if (isAnim) {
                layoutParams.width = (int) (d.getWidth() * 0.9);
                window.setWindowAnimations(R.style.dialogWindowAnim);
            } else {
                layoutParams.width = (int) (d.getWidth() * 0.7);
            }
        }
        window.setAttributes(layoutParams);
    }
}

/*
 * Base dialog: once a subclass calls _setContentView, it centres its window, lets an outside touch
 * cancel it and sets its width from the activity's default display.
 */
package com.quarovia.library.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quarovia.library.R;

/*
*提示框的基类
*/
public class BaseCenterDialog extends Dialog {
    protected Activity mContext;

    public BaseCenterDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void _setContentView(int layoutResID, boolean largeDialog) {
        /*
         * 引入界面
 */
        setContentView(layoutResID);

        /*
         * 提示框的宽高设置
 */
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        // Large dialogs take 90% of the display width and also get the dialogWindowAnim animation,
        // others take 70%; on a 1080-pixel-wide display that is 972 or 756 pixels.
        if (largeDialog)  {
            params.width = (int) (display.getWidth() * 0.9);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        } else {
            params.width = (int) (display.getWidth() * 0.7);
        }
        window.setAttributes(params);
    }

}

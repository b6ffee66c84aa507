/*
 * Base dialog, themed Dialog_Fullscreen unless a theme is passed, whose _setContentView turns the
 * window into a bottom sheet: anchored to the bottom edge, full width, transparent background,
 * dialogWindowAnim transitions and dismissal on an outside touch.
 */
package com.quarovia.library.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quarovia.library.R;

/**
 * AlertDialog对话框基类,初始化部分样式
 */
public class BaseDialog extends Dialog {


    private static final String tag = "BaseDialog";

    public BaseDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public BaseDialog(Activity baseActivity, int theme) {
        super(baseActivity, theme);

    }


    public void _setContentView(int layoutResID) {
		/*
		 * 引入界面
		 */
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
        /*
		 * 提示框的宽高设置
		 */
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        // BOTTOM anchors the window to the lower edge, while FILL_HORIZONTAL and a MATCH_PARENT
        // width stretch it across the screen.
        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        window.setAttributes(params);
        // A transparent window background leaves only what the layout itself draws visible.
        window.setBackgroundDrawableResource(R.drawable.transparent_background);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }
}

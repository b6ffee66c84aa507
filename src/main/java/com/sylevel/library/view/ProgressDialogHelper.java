/*
 * Static factories for loading dialogs that fall back to a default waiting text when the message
 * is null or empty.
 */
package com.sylevel.library.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;

public class ProgressDialogHelper {

    //创建一个ProgressDialog实例
    public static ProgressDialog create(Context context, String msg) {
        String dialogMsg = TextUtils.isEmpty(msg) ? "请稍候..." : msg;
        return new LoadingDialog(context, dialogMsg);
    }

    //创建一个可设置是否可取消的ProgressDialog实例，取消时同时取消以context为标记的请求
    public static ProgressDialog createCancelable(Context context, String msg, boolean cancelable) {
        String dialogMsg = TextUtils.isEmpty(msg) ? "请稍候..." : msg;
        ProgressDialog mProgress = new LoadingDialog(context, dialogMsg);
        mProgress.setCancelable(cancelable);
        // Back is consumed even when the dialog is not cancelable, so back never closes it then;
        // when cancelable, back first cancels pending OkGo requests tagged with the context and
        // then dismisses.
        mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking the repeat count skips the repeated events sent while back is held
                // down.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (cancelable) {
                        OkGo.getInstance().cancelTag(context);
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        return mProgress;
    }
}

package com.sylevel.library.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Touching any of the views hides the soft keyboard. The touch is not consumed, so the views'
     * own clicks still run.
     */
    public static void setupKeyboardHiding(View... views) {
        View.OnTouchListener hide = (v, event) -> {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        };
        for (View view : views) {
            view.setOnTouchListener(hide);
        }
    }
}

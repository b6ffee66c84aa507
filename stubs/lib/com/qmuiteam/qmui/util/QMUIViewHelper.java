// Stand-in for QMUI's QMUIViewHelper (com.qmuiteam.qmui.util): background and padding helpers.
package com.qmuiteam.qmui.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class QMUIViewHelper {
    /** Sets the background without losing the padding the view had. */
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingBottom(View view, int value) {
        if (view.getPaddingBottom() != value) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), value);
        }
    }
}

// Stand-in for QMUI's QMUIDialogMenuItemView (com.qmuiteam.qmui.widget.dialog): one item of a menu dialog; the checked one is selected.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUIDialogMenuItemView extends LinearLayout {
    public QMUIDialogMenuItemView(Context context) {
        super(context);
    }

    public QMUIDialogMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for QMUI's QMUIRoundButton (com.qmuiteam.qmui.widget.roundwidget): a button whose plain colour background is drawn round.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {
    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only colour backgrounds turn round here; QMUI builds the drawable from its own
        // attributes.
        if (getBackground() instanceof ColorDrawable) {
            QMUIRoundButtonDrawable drawable = new QMUIRoundButtonDrawable();
            drawable.setBgData(ColorStateList.valueOf(((ColorDrawable) getBackground()).getColor()));
            setBackground(drawable);
        }
    }
}

/*
 * SwitchCompat under another name, with no added behaviour. Both constructors pass straight to the
 * superclass, and inflation from layout XML uses the two-argument one.
 */
package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off toggle; the change goes to its CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

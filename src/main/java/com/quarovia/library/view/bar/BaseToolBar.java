package com.quarovia.library.view.bar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The screens' tool bar: a support Toolbar, built in code by LayoutComponent or from layouts.
 */
public class BaseToolBar extends Toolbar {

    public BaseToolBar(Context context) {
        super(context);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

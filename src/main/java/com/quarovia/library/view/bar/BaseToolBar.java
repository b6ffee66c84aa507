package com.quarovia.library.view.bar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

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

    /**
     * The TextView showing the title, which Toolbar adds once a title is set; null before that.
     */
    public TextView getMTitleTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), getTitle())) {
                return (TextView) child;
            }
        }
        return null;
    }
}

/*
 * Number picker that recolors its inner text field. Each addView overload passes the new child to
 * styleEditText, which sets one fixed text color on EditText children only. The color is applied
 * as children are added, including those NumberPicker adds while building itself.
 */
package com.sylevel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    /**
     * Children of any other type are left unchanged.
     */
    public void styleEditText(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.parseColor("#323232"));
        }
    }
}

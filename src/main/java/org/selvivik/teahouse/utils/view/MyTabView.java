package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab of the main screen: an icon (android:src) over a label (android:text).
 * select() shows it selected, unselect() unselected; hideContent() hides icon and label while the
 * free-mode button stands in the tab's place, showContent() shows them again.
 */
public class MyTabView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#2E7D5B");
    private static final int NORMAL_COLOR = Color.parseColor("#939394");

    private final ImageView iconView;
    private final TextView labelView;

    public MyTabView(Context context) {
        this(context, null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        iconView.setImageDrawable(a.getDrawable(0));
        labelView.setText(a.getText(1));
        a.recycle();
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        unselect();
    }

    /**
     * Selected look.
     */
    public void select() {
        setSelected(true);
        iconView.setAlpha(1f);
        labelView.setTextColor(SELECTED_COLOR);
    }

    /**
     * Unselected look.
     */
    public void unselect() {
        setSelected(false);
        iconView.setAlpha(0.5f);
        labelView.setTextColor(NORMAL_COLOR);
    }

    /**
     * Free mode on: the tab's icon and label give way to the free-mode button.
     */
    public void hideContent() {
        iconView.setVisibility(View.INVISIBLE);
        labelView.setVisibility(View.INVISIBLE);
    }

    /**
     * Free mode off: icon and label shown again.
     */
    public void showContent() {
        iconView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
    }
}

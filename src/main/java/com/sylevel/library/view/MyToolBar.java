package com.sylevel.library.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sylevel.library.R;

/**
 * Toolbar with its title centred. Titles set through the action bar land in the centred title too.
 */
public class MyToolBar extends Toolbar {

    private TextView titleView;

    public MyToolBar(Context context) {
        super(context);
        init();
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        titleView = new TextView(getContext());
        // dark on the bar, which takes the window background
        titleView.setTextColor(getResources().getColor(R.color.black_323232));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMyTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also called from Toolbar's constructor, before the title view exists.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}

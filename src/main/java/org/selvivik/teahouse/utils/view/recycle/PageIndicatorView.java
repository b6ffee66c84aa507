/*
 * Draws one small round dot per page as a plain child view and repaints every dot whenever the
 * selected page changes; getCount is the number of dots.
 */
package org.selvivik.teahouse.utils.view.recycle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots, one per page of a PageRecyclerView; the dot of the shown page is dark.
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public int getCount() {
        return getChildCount();
    }

    public void setCount(int count) {
        removeAllViews();
        // Each dot is 6dp square, with half that as margin on every side; a count of zero or less
        // leaves the row empty.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, lp);
        }
        // Rebuilt dots start with the first page dark.
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a fresh oval drawable; a page outside 0 to count - 1 leaves every dot
            // light grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}

package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * SwipeRefreshLayout that starts a pull only when the view given to setViewGroup (or the first
 * view inside it) is scrolled to its top.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (viewGroup == null) {
            return super.canChildScrollUp();
        }
        return viewGroup.canScrollVertically(-1)
                || (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0).canScrollVertically(-1));
    }
}

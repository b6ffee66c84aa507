// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): SwipeRefreshLayout for pull-down refresh, plus pull-up load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final View header;
    private final View footer;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : null;
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : null;
        setWillNotDraw(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(this::notifyRefresh);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Shows the refreshing state and asks the listener for fresh data. */
    public void autoRefresh() {
        // The listener is called at once here; SmartRefreshLayout first animates the header open.
        setRefreshing(true);
        notifyRefresh();
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefreshWithNoMoreData() {
        setRefreshing(false);
        noMoreData = true;
    }

    public void finishLoadMore() {
        loading = false;
        invalidate();
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        invalidate();
    }

    private void notifyRefresh() {
        noMoreData = false;
        invalidate();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    /** A finger lifted after dragging up, with the content at its end, loads the next page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Load-more starts here only when an upward drag is released; SmartRefreshLayout by
        // default also loads when the list scrolls to its end.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && loadMoreListener != null && !loading && !noMoreData
                && !isRefreshing() && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(getChildCount() - 1).canScrollVertically(1)) {
            loading = true;
            invalidate();
            loadMoreListener.onLoadMore(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header and footer are painted over the content here, while SmartRefreshLayout lays
        // them out beside it and slides the content.
        if (isRefreshing()) drawEdge(canvas, header, false);
        if (loading) drawEdge(canvas, footer, true);
    }

    /** Draws the header at the top or the footer at the bottom, over the content. */
    private void drawEdge(Canvas canvas, View view, boolean bottom) {
        if (view == null) return;
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, getWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate(0, bottom ? getHeight() - view.getMeasuredHeight() : 0);
        view.draw(canvas);
        canvas.restore();
    }
}

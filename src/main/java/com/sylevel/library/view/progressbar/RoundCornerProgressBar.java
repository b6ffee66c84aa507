/*
 * Custom view that measures itself to a default height of 10dp when the layout allows it. It draws
 * a full-width rounded track, then a rounded fill over it for the current progress. Setting the
 * progress or the colour clamps or stores the value and requests a redraw.
 */
package com.sylevel.library.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with round ends, filled to progress out of 100.
 */
public class RoundCornerProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept from 0 to 100 by setProgress.
     */
    private float progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#2E7D5B"));
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Bar height when the layout asks for wrap_content.
     */
    protected int getDefaultHeight() {
        return Math.round(10 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes what the layout gives. For height, resolveSize gives the default under
        // wrap_content, but never more than the space available, and the exact size when one is
        // set.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getDefaultHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (progress > 0) {
            // The fill is never narrower than it is tall, so small progress still shows a full
            // round cap. At 300px wide, 10px high and 2% progress, 6px is raised to 10px.
            rect.right = Math.max(getHeight(), getWidth() * progress / 100f);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}

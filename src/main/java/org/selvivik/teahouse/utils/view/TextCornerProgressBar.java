/*
 * Paints two strings over the rounded bar after the superclass draws it. The left string starts
 * half the bar's height in from the left edge, and the right string ends the same distance from
 * the right edge. Both are vertically centred in 12sp dark text, and each setter redraws at once.
 */
package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.sylevel.library.view.progressbar.RoundCornerProgressBar;

/**
 * Round-ended progress bar with a label at its left end and a value at its right end.
 */
public class TextCornerProgressBar extends RoundCornerProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String leftText = "";
    private String rightText = "";

    public TextCornerProgressBar(Context context) {
        this(context, null);
    }

    public TextCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#323232"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLeftText(String leftText) {
        // Null becomes an empty string, so onDraw always has a string to measure and draw.
        this.leftText = leftText == null ? "" : leftText;
        invalidate();
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText == null ? "" : rightText;
        invalidate();
    }

    @Override
    protected int getDefaultHeight() {
        // Used when no height is set: 22dp, for example 44px at density 2.
        return Math.round(22 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float padding = getHeight() / 2f;
        // Centres the text vertically; ascent is negative. For a 60px bar with ascent -30 and
        // descent 8, the baseline is (60 + 30 - 8) / 2 = 41.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
        canvas.drawText(leftText, padding, baseline, textPaint);
        // Subtracting the measured width right-aligns the string inside the same end padding.
        canvas.drawText(rightText, getWidth() - padding - textPaint.measureText(rightText), baseline, textPaint);
    }
}

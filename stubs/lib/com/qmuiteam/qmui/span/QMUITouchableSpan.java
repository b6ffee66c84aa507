// Stand-in for QMUI's QMUITouchableSpan (com.qmuiteam.qmui.span): a coloured clickable text span.
package com.qmuiteam.qmui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int normalBackgroundColor;

    /** The pressed colours are taken for the call's shape; the span draws in its normal colours. */
    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(normalTextColor);
        ds.bgColor = normalBackgroundColor;
        ds.setUnderlineText(false);
    }
}

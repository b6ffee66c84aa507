/*
 * Reserves room after each row of a RecyclerView and paints the theme's list divider into it. The
 * constructor reads the drawable once, getItemOffsets widens each row's bounds by the drawable's
 * intrinsic size, and onDraw paints the drawable into that gap. With no divider in the theme, rows
 * get no extra room and nothing is drawn.
 */
package com.sylevel.library.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider after each row: below it for a vertical list
 * (LinearLayoutManager.VERTICAL), right of it for a horizontal one.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // The attribute array must be recycled right after reading. getDrawable returns null when
        // the theme defines no listDivider.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a child bottom of 100, bottom margin 4, translation 0 and a 2 px
                // divider give bounds 104 to 106, the strip getItemOffsets reserved. Adding the
                // translation keeps the divider with a row while it animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            // One Drawable serves every row by moving its bounds before each draw, and onDraw
            // paints beneath the rows.
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}

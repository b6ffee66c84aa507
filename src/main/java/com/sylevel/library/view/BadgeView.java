/*
 * Styles itself in code as a pill-shaped label and can place itself over another view.
 * setTargetView moves the badge into the target's layout. If the target's parent is not already a
 * FrameLayout, it puts a new FrameLayout in the target's place. setBadgeCount then sets the text
 * and whether the badge shows.
 */
package com.sylevel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count bubble pinned to the top right corner of a target view. A count of "0" hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 9dp radius is half the 18dp minimum height, so a short count draws as a circle and a
        // longer one as a pill.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth(Math.round(18 * density));
        setMinHeight(Math.round(18 * density));
        setPadding(Math.round(5 * density), 0, Math.round(5 * density), 0);
        // Top and end gravity puts the badge in the top right corner of the FrameLayout that
        // setTargetView adds it to.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        setLayoutParams(lp);
    }

    public void setBadgeCount(String count) {
        setText(count);
        // An empty or null count hides the badge as well.
        setVisibility(count == null || count.isEmpty() || "0".equals(count) ? GONE : VISIBLE);
    }

    /**
     * Puts the target into a FrameLayout at its old place in the layout, with this badge over it.
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so the badge leaves any earlier target before it is
        // attached again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not yet in a layout gets no badge.
        if (parent == null) {
            return;
        }
        // A FrameLayout already stacks its children, so the badge goes on top as its last child.
        // It is pinned to that parent's corner, which is not always the target's corner.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The index and layout params are read before removal so the container takes the target's
        // exact slot and size. The target then fills the container.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // It is added after the target so it draws on top of it.
        container.addView(this);
        parent.addView(container, index, targetParams);
    }
}

// Stand-in for QMUI's QMUIRoundButtonDrawable (com.qmuiteam.qmui.widget.roundwidget): a filled, rounded background.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class QMUIRoundButtonDrawable extends GradientDrawable {
    private boolean radiusAdjustBounds = true;

    /** When true, the corners are half the shorter side, so the shape ends round. */
    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        radiusAdjustBounds = isRadiusAdjustBounds;
    }

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (radiusAdjustBounds) setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }
}

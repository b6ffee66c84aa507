/*
 * Hands out the context's display metrics and converts dp to whole pixels by passing the call on
 * to DensityUtils.
 */
package com.sylevel.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and dp conversion.
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Same rounding as DensityUtils: 2 dp at density 1.5 gives (int)(3.0 + 0.5) = 3.
     */
    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}

package com.sylevel.library.utils;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for SmartTable (com.bin.david.form.utils.DensityUtils): sp to pixels.
package com.bin.david.form.utils;

import android.content.Context;

public class DensityUtils {
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

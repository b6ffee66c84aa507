/*
 * Returns display metrics from the given context, or from the system resources when the context is
 * null.
 */
package com.quarovia.library.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

fun displayMetricsOf(context: Context?): DisplayMetrics {
    val mResources: Resources = if (context == null) Resources.getSystem() else context.resources
    return mResources.displayMetrics
}

package com.quarovia.library.utils

import android.app.Activity

/**
 * Sets an activity's result with the pairs as extras; the caller finishes the activity.
 */
object ResultHelper {

    fun setResult(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }

    fun setResultWithData(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }
}

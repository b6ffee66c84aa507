/*
 * Each helper here, object member or Activity extension, builds its Intent through resultIntent,
 * so every value must be Parcelable, Serializable or null.
 */
package com.quarovia.library.utils

import android.app.Activity

/**
 * Sets an activity's result with the pairs as extras; the caller finishes the activity.
 */
object ResultUtils {

    fun setResult(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }

    fun setResultData(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }
}

// The same, called on the activity itself, e.g. setResult(RESULT_OK, "data" to item).

fun Activity.setResult(resultCode: Int, vararg extras: Pair<String, Any?>) {
    // A member beats an extension, so this call with an Intent reaches Activity.setResult(int,
    // Intent) and does not recurse.
    setResult(resultCode, resultIntent(extras))
}

fun Activity.setResultData(resultCode: Int, vararg extras: Pair<String, Any?>) {
    setResult(resultCode, resultIntent(extras))
}

fun Activity.setResultExtras(resultCode: Int, vararg extras: Pair<String, Any?>) {
    setResult(resultCode, resultIntent(extras))
}

fun Activity.setResultWith(resultCode: Int, vararg extras: Pair<String, Any?>) {
    setResult(resultCode, resultIntent(extras))
}

fun Activity.setResultWithExtras(resultCode: Int, vararg extras: Pair<String, Any?>) {
    setResult(resultCode, resultIntent(extras))
}

/**
 * Without the rename this clashes on the JVM with the Activity.setResultWithExtras extension
 * above, which also compiles to a static method taking the Activity first.
 */
@JvmName("setResultWithExtrasOn")
fun setResultWithExtras(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
    activity.setResult(resultCode, resultIntent(extras))
}

package com.quarovia.library.utils

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/**
 * Result helpers: each pair becomes an extra of the result Intent. The caller finishes the
 * activity itself.
 */
object ActivityUtils {

    fun setResult(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }

    fun setResultWithExtras(activity: Activity, resultCode: Int, vararg extras: Pair<String, Any?>) {
        activity.setResult(resultCode, resultIntent(extras))
    }
}

/**
 * An Intent holding each pair as an extra: Parcelable values as such, all others (String, Int,
 * entities ...) as Serializable, which the typed getters such as getIntExtra read back.
 */
internal fun resultIntent(extras: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent()
    for ((key, value) in extras) {
        if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
    }
    return intent
}

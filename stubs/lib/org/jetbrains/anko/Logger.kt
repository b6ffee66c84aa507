// Stand-in for Anko (org.jetbrains.anko): logging through android.util.Log under the class's tag.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName
}

fun AnkoLogger.error(message: Any?, thr: Throwable? = null) {
    Log.e(loggerTag, message?.toString() ?: "null", thr)
}

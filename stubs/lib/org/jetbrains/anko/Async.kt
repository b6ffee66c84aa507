// Stand-in for Anko (org.jetbrains.anko): runs a task on a background thread and posts results to the main thread.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Keeps the receiver weakly, so a task outliving its screen does not hold it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> { context.task() }
}

/** Runs f on the main thread with the receiver, unless the receiver is already gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}

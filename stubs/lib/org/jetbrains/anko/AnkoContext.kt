// Stand-in for Anko (org.jetbrains.anko): AnkoContext/AnkoComponent and the Activity shortcuts.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Holds the root view built in it; for an Activity's content it also sets that view as the content. */
class AnkoContext<T>(val ctx: Context, val owner: T, private val setContentView: Boolean) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
        if (setContentView) (ctx as Activity).setContentView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = AnkoContext(ctx, owner, false)
    }
}

interface AnkoComponent<T> {
    fun createView(ui: AnkoContext<T>): View
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View = createView(AnkoContext(activity, activity, true))

val Activity.ctx: Context
    get() = this

val Activity.act: Activity
    get() = this

fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

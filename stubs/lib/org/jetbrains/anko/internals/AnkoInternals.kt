// Stand-in for Anko (org.jetbrains.anko.internals): the plumbing behind the DSL and the intent helpers.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import java.io.Serializable

object AnkoInternals {

    /** Adds a built view to its parent; an AnkoContext takes it as its root. */
    fun addView(manager: ViewManager, view: View) {
        // Any parent that is not a ViewGroup gets addView(view, null) in this stub; Anko does that
        // only for an AnkoContext and throws AnkoException for any other parent.
        if (manager is ViewGroup) manager.addView(view) else manager.addView(view, null)
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager has no context")
    }

    /** A theme of 0 keeps the given context's theme. */
    fun wrapContext(ctx: Context, theme: Int): Context = if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")
}

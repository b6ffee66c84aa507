// Stand-in for Anko's layout DSL (org.jetbrains.anko): builds real views, applies the init block and adds each to its parent.
package org.jetbrains.anko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/** A LinearLayout whose children set their LinearLayout.LayoutParams with lparams. */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float = 0f,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)

inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.frameLayout(init: FrameLayout.() -> Unit = {}): FrameLayout = ankoView({ FrameLayout(it) }, 0, init)

inline fun ViewManager.textView(text: CharSequence? = null, init: TextView.() -> Unit = {}): TextView =
        ankoView({ TextView(it) }, 0) {
            if (text != null) setText(text)
            init()
        }

/** Inflates the layout against this parent (keeping its layout_* attributes), applies init and adds it. */
inline fun <T : View> ViewGroup.include(layoutId: Int, init: T.() -> Unit = {}): T {
    @Suppress("UNCHECKED_CAST")
    val view = LayoutInflater.from(context).inflate(layoutId, this, false) as T
    view.init()
    addView(view)
    return view
}

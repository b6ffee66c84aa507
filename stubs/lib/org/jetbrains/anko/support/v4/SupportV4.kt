// Stand-in for Anko (org.jetbrains.anko.support.v4): support-library builders and the support Fragment's startActivity.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

inline fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
        ankoView({ SwipeRefreshLayout(it) }, 0, init)

/**
 * Plain ViewPager here; Anko builds _ViewPager, which adds lparams.
 */
inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager = ankoView({ ViewPager(it) }, 0, init)

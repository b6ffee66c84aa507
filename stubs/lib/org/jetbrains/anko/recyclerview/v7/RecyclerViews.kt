// Stand-in for Anko (org.jetbrains.anko.recyclerview.v7): the RecyclerView builder.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Plain RecyclerView; Anko builds _RecyclerView, adding lparams.
 */
inline fun ViewManager.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView = ankoView({ RecyclerView(it) }, 0, init)

inline fun Context.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView = ankoView({ RecyclerView(it) }, 0, init)

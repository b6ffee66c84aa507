/*
 * Builds an activity's root view as an Anko component, wrapping the content in an optional tool
 * bar and an optional swipe-refresh container. The when in createView checks the cases in order:
 * tool bar first, then refresh only, then a plain layout id, and last the initUi builder. In every
 * branch, a layoutId other than -1 takes precedence, and initUi is called only when layoutId is
 * -1. The toolBar and refreshLayout ids let the hosting activity find those views afterwards.
 */
package com.quarovia.library.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import com.quarovia.library.R
import com.quarovia.library.view.bar.BaseToolBar
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.support.v4.swipeRefreshLayout

class LayoutComponent<T>(var layoutId: Int = -1,
                         var toolBarEnabled: Boolean = true,
                         var refreshEnabled: Boolean = false,
                         var initUi: Context.() -> View) : AnkoComponent<T> {

    override fun createView(ui: AnkoContext<T>): View {
        return when {
            toolBarEnabled -> {
                ui.linearLayout {
                    // the tool bar above the content
                    orientation = LinearLayout.VERTICAL
                    // The vertical column puts the tool bar above the content, and
                    // fitsSystemWindows lets the root apply padding for system bars.
                    fitsSystemWindows = true
                    createToolBar {
                        id = R.id.toolBar
                        backgroundColorResource = R.color.colorPrimary
                    }.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // With toolBarEnabled and refreshEnabled both true, the content sits inside a
                    // swipe-refresh layout below the tool bar.
                    if (refreshEnabled) {
                        swipeRefreshLayout {
                            id = R.id.refreshLayout
                            if (layoutId != -1) {
                                val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                                // Inflating with this as the parent but attachToRoot false keeps
                                // the XML layout params, and addView then makes it the refresh
                                // layout's child.
                                addView((systemService as LayoutInflater).inflate(layoutId, this, false))
                            } else {
                                addView(initUi(context))
                            }
                        }
                    } else {
                        if (layoutId != -1) {
                            val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                            addView((systemService as LayoutInflater).inflate(layoutId, this, false))
                        } else {
                            addView(initUi(context))
                        }
                    }
                }
            }
            // Reached only when the tool bar is disabled, so the swipe-refresh layout itself
            // becomes the root.
            refreshEnabled -> {
                ui.swipeRefreshLayout {
                    id = R.id.refreshLayout
                    if (layoutId != -1) {
                        val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        addView((systemService as LayoutInflater).inflate(layoutId, this, false))
                    } else {
                        addView(initUi(context))
                    }
                }
            }
            layoutId != -1 -> {
                val systemService = ui.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                // With a null root, the layout params on the XML root element are not applied.
                val view = (systemService as LayoutInflater).inflate(layoutId, null)
                // With no wrapper, the inflated view is added straight to the Anko context and
                // returned as the root.
                AnkoInternals.addView(ui, view)
                view
            }
            else -> {
                val view = initUi(ui.ctx)
                AnkoInternals.addView(ui, view)
                view
            }
        }
    }

    /**
     * Creates a BaseToolBar with theme 0, meaning no themed context, runs init on it and adds it
     * to the enclosing view manager, so it can be used inside Anko builders.
     */
    private inline fun ViewManager.createToolBar(init: BaseToolBar.() -> Unit): BaseToolBar {
        return ankoView(::BaseToolBar, 0, init)
    }
}

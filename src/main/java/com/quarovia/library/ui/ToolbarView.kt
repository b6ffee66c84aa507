/*
 * Declares the toolbar operations a screen provides: left and right icons or text, their click
 * handlers, a search bar, and a dialog whose message defaults to empty.
 */
package com.quarovia.library.ui

import android.support.annotation.DrawableRes
import android.view.MenuItem
import android.view.View

interface ToolbarView {

    fun showBarSearch()

    fun setBarLeftRes(@DrawableRes res: Int)

    fun setBarRightRes(@DrawableRes res: Int)

    fun setBarRightRes(text: String)

    fun setBarRightTwoRes(@DrawableRes res: Int)

    fun setBarRightTwoRes(text: String)

    fun barLeftClick(view: View?)

    fun barRightClick(item: MenuItem)

    fun barRightTwoClick(item: MenuItem)

    fun showDialog(message: String = "")

    fun hideDialog()
}

package com.quarovia.library.ui

/**
 * Shows the activity's progress dialog (BaseActivity.showDialog); hideDialog, showSuccessDialog
 * and showErrorDialog close it.
 */
fun BaseActivity.showLoading() = showDialog(LOADING_TEXT)

fun BaseFragment.showLoading() = showDialog(LOADING_TEXT)

@JvmName("showLoadingOn")
fun showLoading(activity: BaseActivity) = activity.showLoading()

fun BaseActivity.showLoadingDialog() = showLoading()

@JvmName("showLoadingDialogOn")
fun showLoadingDialog(activity: BaseActivity) = activity.showLoading()

/** waitingPd.show(activity) shows the same progress dialog. */
object waitingPd {
    fun show(activity: BaseActivity) = activity.showLoading()
}

internal const val LOADING_TEXT = "请稍候…"

package com.quarovia.library.ui.dialog

import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading as showProgressDialog

/**
 * Shows the activity's progress dialog; hideDialog, showSuccessDialog and showErrorDialog close
 * it.
 */
fun BaseActivity.showLoading() = showProgressDialog()

@JvmName("showLoadingOn")
fun showLoading(activity: BaseActivity) = activity.showProgressDialog()

fun BaseActivity.showProgress() = showProgressDialog()

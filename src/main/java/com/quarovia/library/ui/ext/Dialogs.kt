package com.quarovia.library.ui.ext

import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading as showProgressDialog

/**
 * Shows the activity's progress dialog; hideDialog, showSuccessDialog and showErrorDialog close
 * it.
 */
fun BaseActivity.showLoading() = showProgressDialog()

fun BaseActivity.defaultDialog() = showProgressDialog()

fun BaseActivity.showDialog() = showProgressDialog()

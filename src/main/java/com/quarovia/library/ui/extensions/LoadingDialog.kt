package com.quarovia.library.ui.extensions

import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading

/**
 * Shows the activity's progress dialog; hideDialog, showSuccessDialog and showErrorDialog close
 * it.
 */
fun BaseActivity.showLoadingDialog() = showLoading()

/*
 * Closes the given error dialog two seconds after the task starts running.
 */
package com.quarovia.library.ui

import com.quarovia.library.view.dialog.SweetAlertDialog

internal class ErrorDismissTask(val dialog: SweetAlertDialog) : Runnable {
    override fun run() {
        Thread.sleep(2000)
        dialog.dismiss()
    }
}

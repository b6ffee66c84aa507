/*
 * A shared listener that does nothing when a dialog is dismissed.
 */
package org.selvivik.teahouse.ui.service

import android.content.DialogInterface

object EmptyDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {}

}

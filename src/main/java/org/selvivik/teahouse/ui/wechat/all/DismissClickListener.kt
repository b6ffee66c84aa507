/*
 * Shared stateless click handler that simply dismisses the SweetAlertDialog it is attached to.
 */
package org.selvivik.teahouse.ui.wechat.all

import com.quarovia.library.view.dialog.SweetAlertDialog

object DismissClickListener : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(dialog: SweetAlertDialog) {
        dialog.dismiss()
    }
}

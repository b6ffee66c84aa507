/*
 * Opens the category picker when a new service is being created, marked by serviceId == -1. The
 * ListDialog is built on the first click and cached in activity.typePicker, then reused with
 * lastPosition pre-checked.
 */
package org.selvivik.teahouse.ui.service

import android.view.View
import com.sylevel.library.ui.ListDialog
import org.selvivik.teahouse.utils.Constant

/**
 * 新建服务时，点击弹出分组选择对话框
 */
internal class CategoryPickListener(val activity: ServicesInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.service != null && activity.service!!.serviceId == -1) {
            // Row names are captured once, at the first click. Later changes to
            // Constant.serviceCategoryList do not reach the cached dialog.
            if (activity.typePicker == null) {
                val names = ArrayList<String>()
                val categories = Constant.serviceCategoryList
                // With a null list no dialog is created, so the safe calls below do nothing and
                // the click has no effect.
                if (categories != null) {
                    for (category in categories) {
                        names.add(category.catgoryName)
                    }
                    activity.typePicker = ListDialog(activity, names)
                    activity.typePicker?.setListener(CategoryChoiceListener(categories, this, names))
                }
            }
            activity.typePicker?.setCheckedItem(activity.lastPosition)
            activity.typePicker?.show()
        }
    }

}

/*
 * Handles a choice made in the service category list dialog. It stores the chosen index on the
 * activity and in SharedStorage, copies that category's id and name into the activity's service
 * and shows the name. It then sets the category type and refreshes which fields are visible.
 */
package org.selvivik.teahouse.ui.service

import android.widget.TextView
import com.sylevel.library.ui.ListDialog
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.utils.SharedStorage

internal class CategoryChoiceListener(private val categories: List<ServiceCategory>, private val picker: CategoryPickListener, private val names: ArrayList<String>) : ListDialog.OnItemChoseListener {
    override fun itemChose(which: Int) {
        val activity = picker.activity
        activity.lastPosition = which
        val storage = SharedStorage(activity)
        storage.putInt(activity.positionKey, activity.lastPosition)
        // The index is only meaningful because the dialog's rows were built by walking this same
        // categories list in order, so row i is categories[i].
        val category = categories[activity.lastPosition]
        activity.service?.catgoryId = category.catgoryId
        activity.service?.catgoryName = category.catgoryName
        activity.findViewById<TextView>(R.id.serviceAddCatgoryText).text = activity.service?.catgoryName
        // categoryType is set before updateFieldVisibility so the refresh uses the new type.
        activity.categoryType = category.catgoryType
        activity.updateFieldVisibility()
    }

}

/*
 * Holds a member report header: a count, two money sums (the second defaulting to zero) and a
 * type.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MemberReportHeader(val count: Int,
                              val money: Double,
                              val type: Int,
                              val money2: Double = 0.00) : MultiItemEntity {
    override fun getItemType(): Int {
        // Every header returns view type 0, whatever its own type field holds.
        return 0
    }
}

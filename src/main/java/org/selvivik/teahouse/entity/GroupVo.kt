/*
 * Name-only group holder for multi-item adapters, whose item type is always 0.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GroupVo(
    val name: String
) : MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }
}

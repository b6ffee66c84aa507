/*
 * Group index entry that multi-item adapters can consume.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GroupData(
    val indexId: Int,
    val indexName: String,
    val indexType: Int
) : MultiItemEntity {
    /**
     * Always returns 0, so adapters treat every GroupData as the same item type.
     */
    override fun getItemType(): Int {
        return 0
    }
}

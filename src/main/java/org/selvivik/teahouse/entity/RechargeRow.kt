/*
 * Holds one card's recharge count and amount as a multi-item list entry, with mutable flags that
 * mark header or footer rows.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 充值列表中的一行数据。
 *
 * [isHeader] 标记头行，[isFooter] 标记尾行，普通数据行两者均为 false。
 */
data class RechargeRow(
    val cardId: Int,
    val cardName: String,
    val rechargeCount: Int,
    val rechargeMoney: Double,
    var isHeader: Boolean = false,
    var isFooter: Boolean = false
) : MultiItemEntity {
    /**
     * Returns 1 for every row, so header, footer and normal rows all report the same item type
     * whatever their flags say.
     */
    override fun getItemType(): Int = 1
}

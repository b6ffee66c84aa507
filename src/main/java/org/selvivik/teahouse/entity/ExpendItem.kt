/*
 * Single expense line giving an amount and name, linked to order and shop ids.
 */
package org.selvivik.teahouse.entity

data class ExpendItem(
        var createTime: String,
        var itemId: Int,
        var itemMoney: Double,
        var itemName: String,
        var orderId: Int,
        var shopId: Int
)

/*
 * Mutable expense record holding money amounts, duty and shop ids, descriptive text and its
 * ExpendItem rows, whose list elements may be null.
 */
package org.selvivik.teahouse.entity

data class Expend(
    var detailId: Int,
    var detailTime: String,
    var createTime: String,
    var dutyId: Int,
    var incomeDesc: String?,
    var orderMoney: Double,
    var incomeMoney: Double,
    var incomeName: String,
    var incomeType: Int,
    var expandOrderId: Int,
    var shopId: Int,
    var dutyName: String,
    var rows: MutableList<ExpendItem?>
)

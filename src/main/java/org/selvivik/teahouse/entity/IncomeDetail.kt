/*
 * Immutable record of one order's income: member, table, times, type codes and money amounts; only
 * incomes may be null.
 */
package org.selvivik.teahouse.entity

data class IncomeDetail(
    val memberName: String,
    val memberId: Int,
    val beginTime: String,
    val detailTime: String,
    val detailType: Int,
    val discountMoney: Double,
    val incomeMoney: Double,
    val incomes: String?,
    val orderId: Int,
    val orderMoney:Double,
    val reduceMoney: Double,
    val tableName: String,
    val typeName: String
)

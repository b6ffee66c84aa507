/*
 * Immutable value holding a count, three money totals and a list of ShopMember rows.
 */
package org.selvivik.teahouse.entity

data class MemberConsumeVo(
    val count: Int,
    val payMoney: Double,
    val rechargeMoney: Double,
    val giftMoney: Double,
    val rows: List<ShopMember>
)

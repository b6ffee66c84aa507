/*
 * Holds a list of shop members together with a total count and summed balance and integral.
 */
package org.selvivik.teahouse.entity

data class MemberVo(
        val rows: List<ShopMember>,
        val total: Int,
        val totalBalance: Double,
        val totalIntegral: Double
)

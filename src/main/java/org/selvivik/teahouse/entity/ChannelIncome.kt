/*
 * Immutable record pairing an income type and its type name with a money amount and a status.
 */
package org.selvivik.teahouse.entity

data class ChannelIncome(val incomeType: Int,
    val money: Double,
    val status: Int,
    val typeId: Int,
    val typeName: String
)

/*
 * Immutable value pairing income and type identifiers with an amount and status.
 */
package org.selvivik.teahouse.entity

data class IncomeChannel(
    val incomeType: Int,
    val money: Double,
    val status: Int,
    val typeId: Int,
    val typeName: String
)

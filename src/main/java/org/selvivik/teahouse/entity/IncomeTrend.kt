/*
 * Immutable point pairing a time string with total income and discount.
 */
package org.selvivik.teahouse.entity

data class IncomeTrend(
    val time: String,
    val totalDiscount: Double,
    val totalIncome: Double
)

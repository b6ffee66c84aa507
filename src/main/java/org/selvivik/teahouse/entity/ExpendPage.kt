/*
 * One page of expenses: total count, ymPayout amount and Expend rows that may be null.
 */
package org.selvivik.teahouse.entity

data class ExpendPage(
        val total: Int,
        val ymPayout: Double,
        val rows: MutableList<Expend?>
)

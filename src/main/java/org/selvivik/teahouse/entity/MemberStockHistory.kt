/*
 * Immutable record of one stock change, with the counts before and after, the change's type and
 * the operator's id and name.
 */
package org.selvivik.teahouse.entity

data class MemberStockHistory(
        val beginCount: Int,
        val createTime: String,
        val endCount: Int,
        val operatorId: Int,
        val recordId: Int,
        val stockCount: Int,
        val stockId: Int,
        val stockType: Int,
        val userName: String,
        val recordDesc: String?
)

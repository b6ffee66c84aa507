/*
 * Immutable record of one member's stock of one goods item, with its count, ids and timestamps
 * held as strings.
 */
package org.selvivik.teahouse.entity

data class MemberStock(
        val createTime: String,
        val goodsId: Int,
        val goodsName: String,
        val goodsUnit: Int,
        val memberId: Int,
        val saveTime: String,
        val stockCount: Int,
        val stockId: Int,
        val updateTime: String
)

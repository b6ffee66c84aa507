package org.selvivik.teahouse.entity

/**
 * 预约实体
 */
data class ReserveTable(
    val createTime: String,
    val personId: Int,
    val reserveId: Int,
    val reservePerson: String,
    val reservePhone: String,
    val reserveStatus: Int,  //预约状态
    val reserveTime: String,
    val shopId: Int,
    val tableId: Int,
    val tableName: String
)

package org.selvivik.teahouse.entity

/**
 * Description:收入 & 支出
 */
data class MemberIncomes(
    val detailId: Int,
    val detailMoney: Float,
    val detailTime: String,
    val detailType: Int,
    val dutyId: Int,
    val finalBalance: Float,
    val memberId: Int,
    val operatorId: Int,
    val orderSerial: String,
    val preBalance: Float,
    val realMoney: Float,
    val shopId: Int,
    val userName: String,
    val detailDesc: String?,
    val detailIntegral: Float,
    val finalIntegral: Float,
    val preIntegral: Float,
    val orderId: Int
)

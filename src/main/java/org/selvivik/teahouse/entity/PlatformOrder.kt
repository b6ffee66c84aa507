package org.selvivik.teahouse.entity

import java.util.Date

//平台订单
data class PlatformOrder (
        val createTime: Date,
        val entityId: Int,
        val orderId: Int,
        val orderMoney: Double,
        val orderName: String,
        val orderSerial: String,
        val orderStatus: Int,
        val updateTime: String,
        val userId: Int
)

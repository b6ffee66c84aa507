package org.selvivik.teahouse.entity

/**
 * 预生成订单
 */
data class POrder(val addTime: String, val orderId: Int, val orderMoney: Float,
                  val orderName: String, val orderSerial: String, val orderSource: Int, val orderStatus: Int,
                  val orderType: Int, val shopId: Int, val smsCount: Int, val sourceId: Int, val updateTime: String)

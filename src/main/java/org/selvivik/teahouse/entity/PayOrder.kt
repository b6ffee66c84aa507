package org.selvivik.teahouse.entity

/**
 * 微信充值信息
 */
data class PayOrder(val appId: String, val nonceStr: String, val packageValue: String,
                    val partnerId: String, val prepayId: String, val sign: String, val timeStamp: String,
                    val body: String)

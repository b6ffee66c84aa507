/*
 * Immutable record of one SMS: its content, member, shop, times, send status and error code.
 */
package org.selvivik.teahouse.entity

data class SmsDetail(
    val content: String,
    val errCode: String,
    val errMsg: String,
    val memberId: Int,
    val memberName: String,
    val phone: String,
    val reportTime: String,
    val sendStatus: Int,
    val sendTime: String,
    val shopId: Int,
    val smsSize: String
)

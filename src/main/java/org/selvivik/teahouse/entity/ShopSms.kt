package org.selvivik.teahouse.entity

/**
 * One SMS send record. Times and smsSize stay strings rather than parsed values, and sendStatus is
 * a raw integer code.
 */
data class ShopSms(val content: String,         //发送内容
                   val errCode: String,         //错误编码
                   val errMsg: String,          //错误信息
                   val memberId: Int,           //memberId int 会员ID
                   val memberName: String,      //memberName String 会员名
                   val phone: String,           //phone String 手机号
                   val reportTime: String,      //发送状态报告时间
                   val sendStatus: Int,         //sendStatus int 发送状态
                   val sendTime: String,        //发送时间
                   val shopId: Int,             // 店ID
                   val smsSize: String)         //短信条数

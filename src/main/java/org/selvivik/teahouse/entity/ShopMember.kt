/*
 * Holds one flat, immutable record that joins a shop member's card, profile, points and remaining
 * uses with a single transaction's and order's amounts. As a data class, its equals, hashCode,
 * copy and componentN functions are generated from all of its constructor properties.
 */
package org.selvivik.teahouse.entity

/**
 * All 24 properties are non-null and have no defaults, so every value must be given when an
 * instance is created. Times and the birthday stay unparsed Strings. Money amounts and points are
 * Double, while the remaining count and the status and sex codes are Int.
 */
data class ShopMember(val cardId: Int,              //卡ID
                      val createTime: String,       //创建时间
                      val cardName: String,         //卡名
                      val detailMoney: Double,      //交易金额
                      val detailTime: String,       //交易时间
                      val memberAvator: String,     //头像
                      val memberBalance: Int,       //剩余次数
                      val memberBirthday: String,   //生日
                      val memberCardNumber: String, //会员卡号
                      val memberCoreNumber: String, //核销码
                      val memberId: Int,            //会员ID
                      val memberIntegral: Double,   //积分
                      val memberName: String,       //姓名
                      val memberPhone: String,      //手机
                      val memberSex: Int,           //性别
                      val memberStatus: Int,        //状态
                      val nearbyDetailId: Int,      //已办理
                      val sendSms: Int,             //已发送
                      val shopId: Int,              //店ID
                      val wxStatus: Int,            //关注状态
                      val orderId: Int,             //订单id
                      val payMoney: Double,         //支付金额
                      val rechargeMoney: Double,    //充值金额
                      val giftMoney: Double)        //赠送金额

package org.selvivik.teahouse.entity

/**
 * Description:会员报表
 */
data class MemberReportTotal(val payCount: Int,
                             val total: Int,
                             val payMoney: Double,
                             val memberBalance: Double,
                             val integral: Double,
                             val balance: Double,
                             val giftMoney: Double,
                             val payRows: List<PayRow>,
                             val rechargeCount: Int,
                             val rechargeMoney: Double,
                             val rechargeRows: List<RechargeRow>,
                             val rows: List<PayRow>)

/*
 * Holds one row of card recharge and spending totals for a multi-type list, where the mutable
 * flags mark it as a header or footer row.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every instance reports item type 1, so header, footer and ordinary rows share one type and
 * differ just by isHeader and isFooter, both false by default.
 */
data class PayRow (
        val cardId:Int,
        val cardName: String,//卡名称
        val payCount:Int,//消费次数
        val integral: Double,//赠送积分
        val count: Int,//充值次数
        val payMoney: Double,//消费金额
        val rechargeMoney: Double,//充值金额
        val balance: Double,//贵宾卡余额
        var isHeader:Boolean=false,
        var isFooter:Boolean=false,
        var time: String //充值时间
): MultiItemEntity { override fun getItemType(): Int = 1 }

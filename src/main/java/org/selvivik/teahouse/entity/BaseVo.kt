package org.selvivik.teahouse.entity

import java.util.Date
import org.selvivik.teahouse.entity.old.Card

/**
 * 通用类
 */
data class BaseVo(
        val name: String,//名称
        val count: Int,//数量
        val goodsCount: Int, //商品数量
        val serviceCount: Int,//服务数量
        val tableCount: Int, //桌号数量
        val wechatOrderType: Int,//接单类型
        val settingId: Int,
        val sendMsg: Int,
        val time: Date, //时间
        val card: Card?,//会员卡
        val day: String,//日期
        val sendCount: Int,//推送总次数
        val successCount: Int,//发送成功数量
        val failedCount: Int//发送失败数量
)

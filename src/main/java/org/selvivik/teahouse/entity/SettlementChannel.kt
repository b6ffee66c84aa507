package org.selvivik.teahouse.entity

import java.io.Serializable

/**
 * 结算渠道信息
 */
data class SettlementChannel (
    var typeId: Int,
    var shopId: Int,
    var typeName: String,
    var incomeType: Int
) : Serializable

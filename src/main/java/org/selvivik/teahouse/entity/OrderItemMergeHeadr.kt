package org.selvivik.teahouse.entity

/**
 * 订单详细信息
 */
data class OrderItemMergeHeadr(var name : String,var count : Int,var data : List<Any>?)

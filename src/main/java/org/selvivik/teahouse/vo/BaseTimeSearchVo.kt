/*
 * Holds serializable search criteria: a type, optional duty and card ids, and a string time range.
 */
package org.selvivik.teahouse.vo

import java.io.Serializable

data class BaseTimeSearchVo(
        var type : Int,
        var dutyId : Int? = null,
        var detailType : Int = 0,
        var cardId : Int? = null,
        var beginTime : String, // 开始时间
        var endTime : String  //  结束时间
) : Serializable

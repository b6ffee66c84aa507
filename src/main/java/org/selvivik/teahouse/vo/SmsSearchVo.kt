/*
 * Serializable search criteria: a type plus a begin and end time string.
 */
package org.selvivik.teahouse.vo

import java.io.Serializable

data class SmsSearchVo(
        var type : Int,
        var beginTime : String, // 开始时间
        var endTime : String  //  结束时间
) : Serializable

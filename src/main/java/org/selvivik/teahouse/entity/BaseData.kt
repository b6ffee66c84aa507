package org.selvivik.teahouse.entity

import com.google.gson.JsonElement
import java.io.Serializable

/**
 * 返回数据
 */
data class BaseData(
        var code: Int,//状态码
        var message: String,//说明信息
        var data: JsonElement//数据
) : Serializable

package org.selvivik.teahouse.entity

/**
 * 返回分页数据
 */
data class BaseListVo(
        val total: Int,
        val rows: List<BaseVo>
)

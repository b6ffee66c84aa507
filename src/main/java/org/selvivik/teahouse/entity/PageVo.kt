package org.selvivik.teahouse.entity

/**
 * 分页对象
 */
data class PageVo<out T>(val rows : List<T>,val sendCount: Int,val count: Int,val successCount: Int,val failedCount: Int)

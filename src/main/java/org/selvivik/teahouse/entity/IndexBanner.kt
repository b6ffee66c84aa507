package org.selvivik.teahouse.entity

import java.io.Serializable

/**
 * 首页 轮播图
 */
data class IndexBanner(
    val articleContent: String,
    val articleCover: String,
    val productImage: String,
    val productId: Int,
    val articleId:Int,
    val articleTitle: String,
    val articleType: Int,
    val itemType: Int
) : Banner(), Serializable

/*
 * Groups three lists of Article records under the keys week, hot and banner.
 */
package org.selvivik.teahouse.entity

data class ArticleIndex(
        val week: MutableList<Article>,
        val hot: MutableList<Article>,
        val banner: MutableList<Article>
)

/*
 * Wraps one page of Article results in its records list.
 */
package org.selvivik.teahouse.entity

data class ArticlePage(
        val records: MutableList<Article>
)

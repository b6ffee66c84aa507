/*
 * Groups a list of Article rows under one index id, name and type.
 */
package org.selvivik.teahouse.entity

data class ProductIndex (
        val indexId: Int ,
        val indexName: String ,
        val indexType: Int,
        val rows: List<Article>
)

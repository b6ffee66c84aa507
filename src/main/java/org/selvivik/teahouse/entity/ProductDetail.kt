/*
 * Bundles one Article with related Articles, its Supplier and a MsgUser.
 */
package org.selvivik.teahouse.entity

data class ProductDetail (
        val product: Article,
        val other: List<Article>,
        val supplier: Supplier,
        val user: MsgUser
)

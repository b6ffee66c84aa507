/*
 * Bundles product and school articles, banners and categories into one value that can be passed
 * around as Serializable.
 */
package org.selvivik.teahouse.entity

import java.io.Serializable

/**
 * Java serialization of this object succeeds only if the Article, IndexBanner and Category objects
 * in the lists are serializable too.
 */
data class MsgIndex(
        val product: List<Article>,
        val school: List<Article>,
        val banner: List<IndexBanner>,
        val category: List<Category>
) : Serializable

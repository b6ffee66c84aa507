/*
 * Holds one article record along with its author's profile fields and the training session details
 * that go with it. It extends Banner, so an article can be used wherever a Banner is expected. It
 * also implements MultiItemEntity so a multi-type list adapter can place it.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.Date

/**
 * Being Serializable, every field, including the Date values, must itself serialize for an Article
 * to be passed whole.
 */
data class Article(
        val articleAttachment: String,
        val articleContent: String,
        val articleCover: String,
        val articleId: Int,
        val articleStatus: Int,
        val articleSummary: String,
        val articleTitle: String,
        val articleType: Int,
        val authorId: Int,
        val isTrain: Int,
        val originalPrice: Double,
        val publishedDate: Date,
        val sellPrice: Double,
        val trainCount: Int,
        val trainEndTime: Date,
        val trainId: Int,
        val trainLocation: String,
        val trainPhone: String,
        val trainStartTime: Date,
        val trainStatus: Int,
        val userAvator: String,
        val userCertificate: String,
        val userIntro: String,
        val userName: String,
        val userPhone: String,
        val userSex: Int,
        val videoLink: String
) : Banner(), MultiItemEntity, Serializable {

    /**
     * Every Article reports type 1, so a multi-type adapter shows all articles with the layout
     * registered under 1.
     */
    override fun getItemType(): Int = 1
}

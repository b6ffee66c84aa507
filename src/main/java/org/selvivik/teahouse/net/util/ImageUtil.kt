package org.selvivik.teahouse.net.util

/**
 * Full image URLs from the paths the server returns, through ImageUrls.
 */
object ImageUtil {

    /** The image itself from the image host; a full URL stays as it is, an empty path gives "". */
    fun getImage(path: String?): String = ImageUrls.imageUrl(path)

    /** A small square thumbnail, as avatars and logos are shown. */
    fun getHeadImage(path: String?): String = ImageUrls.thumbnailUrl(path)

    /** Article and school images, which live on the info image host. */
    fun getMsgImage(path: String?): String = ImageUrls.zippedImageUrl(path)
}

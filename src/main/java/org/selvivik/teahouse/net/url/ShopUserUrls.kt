/*
 * Holds the same three user paths that UserApi builds inline on every call.
 */
package org.selvivik.teahouse.net.url

object ShopUserUrls {
    val shopUserGet = "${ApiUrls.teahouseBaseUrl}shop/user/get.json"
    val shopUserUpdate = "${ApiUrls.teahouseBaseUrl}shop/user/update.json"

    val userAvatar = "${ApiUrls.teahouseBaseUrl}user/avator.json"
}

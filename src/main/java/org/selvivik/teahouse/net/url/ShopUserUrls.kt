package org.selvivik.teahouse.net.url

/**
 * These duplicate the URLs written directly in UserApi; change them together.
 */
object ShopUserUrls {
    const val shopUserGet = "https://service.example/teahouse/shop/user/get.json"
    const val shopUserUpdate = "https://service.example/teahouse/shop/user/update.json"

    const val userAvatar = "https://service.example/teahouse/user/avator.json"
}

/*
 * Holds three order endpoint URLs, built once from ApiUrls.teahouseBaseUrl on first access.
 */
package org.selvivik.teahouse.net.url

object OrderUrls {
    val orderFounding = "${ApiUrls.teahouseBaseUrl}order/founding.json"
    val orderConfirmWOrderQuery = "${ApiUrls.teahouseBaseUrl}order/getConfirmWOrder.json"
    val orderConfirmWOrder = "${ApiUrls.teahouseBaseUrl}order/confirmWOrder.json"
}

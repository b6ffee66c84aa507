/*
 * Builds information-service URLs from their own server root, read from the teahouse.server system
 * property with a built-in fallback, not from ApiUrls. All values are fixed on first access.
 */
package org.selvivik.teahouse.net.url

object InfoUrls {
    /**
     * The property must be set before InfoUrls is first touched; a property value S gives S +
     * "/infoTeahouse/".
     */
    val base = System.getProperty("teahouse.server", "https://service.example") + "/infoTeahouse/"
    val appIndex = "${base}common/appIndex"
    val articleIndex = "${base}article/index"
    val articleIndexBySort = "${base}article/indexBySort"
    /**
     * This path, trainMineOrder and product end in a slash so a suffix can be appended directly.
     */
    val article = "${base}article/"
    val trainOrder = "${base}train/order"
    val trainOrderPay = "${base}train/order/pay"
    val trainOrderRefreshState = "${base}train/order/refreshState"
    val trainMineOrder = "${base}train/order/mineOrder/"
    val trainApply = "${base}train/apply"

    val productIndex = "${base}product/index"
    val productCategory = "${base}productCategory"
    val productIndexBySort = "${base}product/indexBySort"
    val product = "${base}product/"
}

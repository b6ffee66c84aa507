package org.selvivik.teahouse.net.url

object InfoUrls {
    /**
     * base ends with a slash, so each entry adds a bare path; appIndex becomes base +
     * "common/appIndex". These paths carry no .json suffix.
     */
    const val base = "https://service.example/infoTeahouse/"
    const val appIndex = "${base}common/appIndex"
    const val articleIndex = "${base}article/index"
    const val articleIndexBySort = "${base}article/indexBySort"
    /**
     * The trailing slash lets an id be appended, e.g. article + "12" gives
     * ".../infoTeahouse/article/12".
     */
    const val article = "${base}article/"
    const val trainOrder = "${base}train/order"
    const val trainOrderPay = "${base}train/order/pay"
    const val trainOrderRefreshState = "${base}train/order/refreshState"
    const val trainMineOrder = "${base}train/order/mineOrder/"
    const val trainApply = "${base}train/apply"

    const val productIndex = "${base}product/index"
    const val productCategory = "${base}productCategory"
    const val productIndexBySort = "${base}product/indexBySort"
    const val product = "${base}product/"
}

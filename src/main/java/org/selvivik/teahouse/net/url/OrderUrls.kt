package org.selvivik.teahouse.net.url

/**
 * These are compile-time constants, inlined into every caller.
 */
object OrderUrls {
    const val orderFounding = "https://service.example/teahouse/order/founding.json"
    const val orderConfirmWOrderQuery = "https://service.example/teahouse/order/getConfirmWOrder.json"
    const val orderConfirmWOrder = "https://service.example/teahouse/order/confirmWOrder.json"
}

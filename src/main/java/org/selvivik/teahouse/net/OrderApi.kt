package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import org.selvivik.teahouse.entity.old.OrderInfo
import org.selvivik.teahouse.net.util.NetRequest

/**
 * 订单相关的网络请求，结果通过onBack回调返回
 */
@Suppress("unused")
object OrderApi {

    /**
     * 创建拼团
     */
    fun createFounding(context: Context,
                       tableId: Int,
                       type: Int,
                       onBack: NetRequest.Callback<JsonObject>)
            = NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}order/founding.json",
            onBack, params = *arrayOf("tableId" to tableId, "type" to type))

    /**
     * 获取订单详情
     * @param orderId：订单id
     */
    fun getOrderInfo(context: Context,
                     orderId: Int,
                     onBack: NetRequest.Callback<OrderInfo>)
            = NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}pay/appOrderInfoDetail.json",
            onBack, params = *arrayOf("orderId" to orderId))

    /**
     * 获取拼团中待确认的订单
     * @param founderId：拼团id
     */
    fun getConfirmWOrders(context: Context,
                          founderId: Int,
                          onBack: NetRequest.Callback<List<OrderInfo>>)
            = NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}order/getConfirmWOrder.json",
            onBack, OrderInfoListType().type, params = *arrayOf("orderId" to founderId))

    /**
     * 确认拼团中的订单
     * @param wOrderId：拼团订单id
     * @param status：审核状态
     */
    fun confirmWOrder(context: Context,
                      wOrderId: Long,
                      status: Int,
                      onBack: NetRequest.Callback<JsonObject>)
            = NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}order/confirmWOrder.json",
            onBack, params = *arrayOf("wOrderId" to wOrderId, "status" to status))
}

/*
 * Shows a centered dialog listing the items of one paid order, fetched by id from the order API,
 * and walks through a shared list of order ids one dialog at a time. The constructor inflates the
 * layout, sizes the window and binds the list adapter, then starts the load. On confirm, the
 * dialog opens a new dialog for the next id from the list. When the list is empty, it instead
 * removes the stored key and posts a callout event.
 */
package org.selvivik.teahouse.ui.dialog.order

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.CenterDialog
import com.sylevel.library.view.refresh.ListDividerDecoration
import kotlinx.android.synthetic.main.dialog_w_order_info.*
import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.OrderInfo
import org.selvivik.teahouse.entity.old.OrderInfoItem
import org.selvivik.teahouse.event.CalloutEvent
import org.selvivik.teahouse.net.OrderApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.SharedStorage

class OrderInfoDialog3 : CenterDialog {
    private lateinit var adapter: OrderItemAdapter2

    private val context: Activity
    private var orderId: Int = 0
    /**
     * Every chained dialog shares this list and removes ids from it in place; when null, confirm
     * only dismisses, with no storage removal or event.
     */
    private val orderIds: MutableList<Int>?
    private val orderKey: String

    constructor(context: Activity, orderId: Int, orderIds: MutableList<Int>?, orderKey: String) : super(context, R.style.Dialog_center) {
        this.context = context
        this.orderId = orderId
        this.orderIds = orderIds
        this.orderKey = orderKey
        // The layout must be in place before setupViews, because recycle, btnConfirm and the text
        // views are looked up from the dialog's content.
        showWithLayout(R.layout.dialog_w_order_info, false)
        setupViews()
    }

    private fun setupViews() {
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        dialogWindow.run {
            lp.gravity = Gravity.CENTER
            setCanceledOnTouchOutside(false)
            val wm = activity.windowManager // 获取窗口管理器
            val display = wm.defaultDisplay // 获取屏幕尺寸
            // For example, a 1080 px wide display gives an 864 px wide dialog.
            lp.width = (display.width * 0.8).toInt() // 宽度为屏幕宽度的 80%
            attributes = lp // 设置生效
        }
        recycle.setHasFixedSize(true)
        recycle.layoutManager = LinearLayoutManager(context)
        adapter = OrderItemAdapter2()
        recycle.adapter = adapter
        recycle.addItemDecoration(ListDividerDecoration(context, RecyclerView.VERTICAL))
        btnConfirm.setOnClickListener {
            //再判断是否还有订单,如果有,就继续弹出另一张订单
            if (orderIds != null) {
                if (orderIds.size > 0) {
                    // Takes the head of the queue: with [7, 9], order 7 opens next and [9] is left
                    // for the following dialog.
                    orderId = orderIds[0]
                    orderIds.removeAt(0)
                    OrderInfoDialog3(context, orderId, orderIds, orderKey).show()
                } else {
                    // Runs only when the last queued order has been confirmed, meaning the list is
                    // empty but not null.
                    SharedStorage(context).remove(orderKey)
                    EventBus.getDefault().post(CalloutEvent())
                }
            }
            dismiss()
        }

        loadOrderInfo()
    }

    private fun loadOrderInfo() {
        // On error nothing is updated, so the list stays empty and the header texts are not set.
        OrderApi.getOrderInfo(activity,  orderId, object : NetRequest.ResultCallback<OrderInfo>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: OrderInfo) {
                adapter.setNewData(response.rows)
                topText.text = "支付时间:${response.endTime}"
                topAmountText.text = "${response.rows.size}种商品,共计:¥${response.finalMoney}"
                // Removes the local notification whose id equals this order id once the order is
                // shown.
                JPushInterface.removeLocalNotification(activity, orderId.toLong())
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    private class OrderItemAdapter2 : BaseQuickAdapter<OrderInfoItem, BaseViewHolder>(R.layout.list_item_w_order) {
        override fun convert(helper: BaseViewHolder, item: OrderInfoItem) {
            // For example, name "Tea", count 2 and final money 30 give "Teax2" followed by the
            // unit text looked up by itemUnit, then "  (30)".
            helper.setText(R.id.commodityName, "${item.itemName}x${item.itemCount}${AppPrefs.getSysGoods(mContext, item.itemUnit)}  (${item.finalMoney})")
        }
    }
}

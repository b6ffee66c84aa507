/*
 * Shows one pushed online order at a time from a queue of pending entries; the id part of the head
 * entry keys the saved order JSON. Orders that need no confirmation are removed from the queue as
 * soon as they load, while the others go through a server confirm or cancel call and then
 * completeOrder. After each removal the stored string set under orderKey is rewritten. The same
 * pendingOrders list is passed to a new dialog for the next entry. Once the queue is empty, the
 * key is removed and a CalloutEvent is posted.
 */
package org.selvivik.teahouse.ui.dialog.order

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fasterxml.jackson.core.type.TypeReference
import com.google.gson.JsonObject
import com.sylevel.library.utils.JsonMapper
import com.sylevel.library.view.CenterDialog
import com.sylevel.library.view.refresh.ListDividerDecoration

import kotlinx.android.synthetic.main.dialog_w_order_info_app.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.OrderInfoItem
import org.selvivik.teahouse.event.CalloutEvent
import org.selvivik.teahouse.event.OrderItemRefreshEvent
import org.selvivik.teahouse.net.OrderApi
import org.selvivik.teahouse.net.util.ApiException
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.SharedStorage

/**
 * Jpush 推送的单下单dialog
 */
class OrderInfoDialog2(context: Activity,
                       private val pendingOrders: MutableList<String>,
                       private val orderKey: String) : CenterDialog(context, R.style.Dialog_center) {

    /**
     * 0 means the order is only shown, so the cancel button stays hidden. Any other value routes
     * confirm through the server. It is read from the stored JSON in loadOrderInfo.
     */
    private var needConfirm = 0
    private lateinit var mAdapter: OrderItemAdapter2
    /**
     * Parsed from the head entry. It is used both for the server call and for removing the local
     * push notification.
     */
    private var notificationId: Long = 0
    /**
     * Makes completeOrder run at most once per dialog, so the head entry is never removed twice.
     */
    private var completed = false

    init {
            showWithLayout(R.layout.dialog_w_order_info_app, false)
            setupView()
    }

    private fun setupView() {
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        setCanceledOnTouchOutside(false)
        // The dialog is 80% of the display width, e.g. 1080 px gives 864 px.
        val width = activity.windowManager.defaultDisplay.width.toDouble()
        lp.width = (0.8 * width).toInt()
        window!!.attributes = lp

        recycle.setHasFixedSize(true)
        recycle.layoutManager = LinearLayoutManager(activity)
        mAdapter = OrderItemAdapter2()
        recycle.adapter = mAdapter
        recycle.addItemDecoration(ListDividerDecoration(activity, LinearLayoutManager.VERTICAL))

        btnConfirm.setOnClickListener {
            // Here loadOrderInfo has already removed this order from the queue, so the button only
            // opens the next one or clears the key.
            if (needConfirm == 0) {
                if (pendingOrders.size > 0) {
                    OrderInfoDialog2(activity, pendingOrders, orderKey).show()
                } else {
                    SharedStorage(activity).remove(orderKey)
                    EventBus.getDefault().post(CalloutEvent())
                }
                dismiss()
            } else {
                submitConfirm(1)
            }
        }
        btnCancel.setOnClickListener { submitConfirm(0) }

        loadOrderInfo()
    }

    private fun submitConfirm(type: Int) {
        // type is 1 for confirm and 0 for cancel. Only a successful call or one of the two error
        // codes below completes the order.
        OrderApi.confirmWOrder(activity, notificationId, type, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onSuccess(jsonObject: JsonObject) {
                completeOrder(type)
            }

            override fun onError(e: Throwable) {
                (e as? ApiException)?.let {
                    // These two codes count as done, and the toast says another staff member
                    // already handled the order. Any other error leaves the dialog open with no
                    // message.
                    if (it.code == 20004 || it.code == 1500) {
                        Toast.makeText(activity, "已被其他员工处理", Toast.LENGTH_SHORT).show()
                        completeOrder(type)
                    }
                }
            }
        })
    }

    private fun completeOrder(refreshFlag : Int) {
        if (completed) return
        completed = true
        // Removing and then writing the key replaces the stored set with the remaining entries.
        SharedStorage(activity).remove(orderKey)
        // Assumes the head of the list is this dialog's order, as set up by loadOrderInfo.
        pendingOrders.removeAt(0)
        SharedStorage(activity).putStringSet(orderKey, pendingOrders.toSet())
        JPushInterface.removeLocalNotification(activity, notificationId)
        if (pendingOrders.size > 0) {
            OrderInfoDialog2(activity, pendingOrders, orderKey).show()
        } else {
            SharedStorage(activity).remove(orderKey)
            EventBus.getDefault().post(CalloutEvent())
        }
        // Only a confirm (1) posts the item refresh; a cancel does not.
        if (refreshFlag == 1){
            EventBus.getDefault().post(OrderItemRefreshEvent())
        }
        dismiss()
    }

    private fun loadOrderInfo() {
        // The text before the first dash is the notification id, e.g. "42-x" gives id 42 and reads
        // JSON stored under orderKey + "_42".
        val notificationInfo = pendingOrders[0].split("-")
        notificationId = notificationInfo[0].toLong()
        val s = SharedStorage(activity).getString(orderKey + "_" + notificationInfo[0], "")
        try {
            val json = JSONObject(s)
            val string = json.optString("row")
            needConfirm = json.optInt("needConfirm", 0)
            // "row" holds the items as a JSON array string, which Jackson parses into a list of
            // OrderInfoItem.
            val list = JsonMapper.getMapper().readValue<List<OrderInfoItem>>(string, OrderItemListType())
            mAdapter.setNewData(list)
            topText.text = "下单时间:" + json.optString("bookingTime")
            topAmountText.text = json.optString("tableName") + "线上点单," + list.size + "种商品"
            btnCancel.visibility = if (needConfirm == 0) View.GONE else View.VISIBLE
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Orders that need no confirmation leave the queue here without a server call.
        if (needConfirm == 0) {
            SharedStorage(activity).remove(orderKey)
            pendingOrders.removeAt(0)
            SharedStorage(activity).putStringSet(orderKey, pendingOrders.toSet())
            JPushInterface.removeLocalNotification(activity, notificationId)
        }
    }

    /**
     * The subclass keeps the generic list type available to Jackson at runtime.
     */
    private class OrderItemListType : TypeReference<List<OrderInfoItem>>()

    private class OrderItemAdapter2 : BaseQuickAdapter<OrderInfoItem, BaseViewHolder>(R.layout.list_item_w_order) {
        override fun convert(helper: BaseViewHolder, item: OrderInfoItem) {
            // Each row reads name, "x", count, the unit label from AppPrefs, then the money in
            // parentheses.
            helper.setText(R.id.tvName, item.itemName + "x" + item.itemCount + AppPrefs.getSysGoods(mContext, item.itemUnit)
                    + "  (" + item.itemMoney + ")")
        }
    }
}

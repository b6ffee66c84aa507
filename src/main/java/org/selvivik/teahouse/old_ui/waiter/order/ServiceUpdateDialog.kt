/*
 * Presents a centered dialog for one service line of an order and lets staff change its status or
 * its start or end time. Construction runs initViews, which uses serviceType and serviceStatus to
 * decide whether to wire the action buttons or hide them and show the record log. Begin and finish
 * clicks go through requestStatusChange, which calls TableApi, shows and hides the host's loading
 * indicator, and on success posts PlaceSplit and OrderItemRefreshEvent and closes the dialog. The
 * two time buttons close the dialog, open a TimeSelector, and pass the picked time and item
 * details to PostWaringActivity.
 */
package org.selvivik.teahouse.old_ui.waiter.order

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sylevel.library.ui.BaseActivity
import com.sylevel.library.view.CenterDialog
import com.quarovia.library.view.dialog.SweetAlertDialog
import com.quarovia.library.view.timeselector.TimeSelector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.OrderItem
import org.selvivik.teahouse.event.OrderItemRefreshEvent
import org.selvivik.teahouse.event.PlaceSplit
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.TableApi

/**
 * item and orderId are read again on each click, so reassigning them later changes the requests
 * sent but not the buttons already set up.
 */
class ServiceUpdateDialog(context: AppCompatActivity, var item: OrderItem, var orderId: Int) : CenterDialog(context, R.style.Dialog_center), View.OnClickListener {
    init {
        initViews()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        showWithLayout(R.layout.dialog_update_service, false)
        findViewById<TextView>(R.id.tvName).text = "【" + item.itemName + "】服务"
        // For serviceType 1, status 0 leaves only btnUpdateBegin visible and clickable, and status
        // 1 hides every button and shows the record log. Any other status leaves the layout as
        // inflated, with no listeners.
        if (item.serviceType == 1) {
            when (item.serviceStatus) {
                0 -> {
                    findViewById<Button>(R.id.btnUpdateBegin).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnBegin).visibility = View.GONE
                    findViewById<Button>(R.id.btnUpdate).visibility = View.GONE
                    findViewById<Button>(R.id.btnFinish).visibility = View.GONE

                    findViewById<Button>(R.id.btnUpdateBegin).setOnClickListener(this)
                }
                1 -> {
                    findViewById<Button>(R.id.btnUpdateBegin).visibility = View.GONE
                    findViewById<Button>(R.id.btnBegin).visibility = View.GONE
                    findViewById<Button>(R.id.btnUpdate).visibility = View.GONE
                    findViewById<Button>(R.id.btnFinish).visibility = View.GONE
                    findViewById<TextView>(R.id.tvRecord).visibility = View.VISIBLE
                    // Each record becomes one line: its recordTime, two spaces, then the label for
                    // recordType 0, 1 or 2. Other types get no label. Lines are joined by newlines
                    // with none before the first, so two records give "t1  label\nt2  label". A
                    // null list leaves the text empty.
                    val builder = StringBuilder()
                    if (item.records != null)
                        item.records.forEachIndexed { index, it ->
                            if (index != 0)
                                builder.append("\n")
                            builder.append(it.recordTime + "  ")
                            when (it.recordType) {
                                0 -> builder.append("开始")
                                1 -> builder.append("暂停")
                                2 -> builder.append("结束")
                            }
                        }
                    findViewById<TextView>(R.id.tvRecord).text = builder.toString()
                }
            }
        } else {
            // For other service types, statuses 0 and 1 attach this listener to all four buttons
            // without changing their visibility, and differ only in btnBegin's label. Status 2
            // shows the record log, and other statuses attach nothing.
            when (item.serviceStatus) {
                0 -> {
                    findViewById<Button>(R.id.btnUpdateBegin).setOnClickListener(this)
                    findViewById<Button>(R.id.btnBegin).setOnClickListener(this)
                    findViewById<Button>(R.id.btnUpdate).setOnClickListener(this)
                    findViewById<Button>(R.id.btnFinish).setOnClickListener(this)
                    findViewById<Button>(R.id.btnBegin).text = "暂停"
                }
                1 -> {
                    findViewById<Button>(R.id.btnUpdateBegin).setOnClickListener(this)
                    findViewById<Button>(R.id.btnBegin).setOnClickListener(this)
                    findViewById<Button>(R.id.btnUpdate).setOnClickListener(this)
                    findViewById<Button>(R.id.btnFinish).setOnClickListener(this)
                    findViewById<Button>(R.id.btnBegin).text = "开始"
                }
                2 -> {
                    findViewById<Button>(R.id.btnUpdateBegin).visibility = View.GONE
                    findViewById<Button>(R.id.btnBegin).visibility = View.GONE
                    findViewById<Button>(R.id.btnUpdate).visibility = View.GONE
                    findViewById<Button>(R.id.btnFinish).visibility = View.GONE
                    findViewById<TextView>(R.id.tvRecord).visibility = View.VISIBLE
                    // Same log format as in the serviceType 1 branch.
                    val builder = StringBuilder()
                    if (item.records != null)
                        item.records.forEachIndexed { index, it ->
                            if (index != 0)
                                builder.append("\n")
                            builder.append(it.recordTime + "  ")
                            when (it.recordType) {
                                0 -> builder.append("开始")
                                1 -> builder.append("暂停")
                                2 -> builder.append("结束")
                            }
                        }
                    findViewById<TextView>(R.id.tvRecord).text = builder.toString()
                }
            }
        }
    }

    /**
     * Only buttons given this listener in initViews reach here, so which branches can run depends
     * on the type and status seen at construction.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBegin -> {
                //开始 或暂停
                if (item.serviceStatus == 0) {
                    // Status 0 is sent as 1, and any other status is sent as 0. The local item is
                    // not changed; fresh data arrives through the events posted on success.
                    requestStatusChange(item.itemId, 1)
                } else {
                    requestStatusChange(item.itemId, 0)
                }
            }
            // The status 2 request is sent only from the confirm button of the SweetAlertDialog.
            R.id.btnFinish -> {
                //结束
                SweetAlertDialog(activity, 3, true)
                        .setTitleText("是否结束,一旦结束无法恢复")
                        .showCancelButton(true)
                        .setCancelText("取消")
                        .setConfirmClickListener { dialog ->
                            requestStatusChange(item.itemId, 2)
                            // This closes only the confirmation alert; the service dialog itself
                            // is dismissed in requestStatusChange's onSuccess.
                            dialog.dismiss()
                        }.show()
            }
            R.id.btnUpdate -> {//修改结束时间
                dismiss()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val defaultCalendar = Calendar.getInstance()
                // The second time string handed to TimeSelector is the current moment plus seven
                // days, formatted with the same pattern.
                defaultCalendar.add(Calendar.DATE, 7)
                // The picked string s is forwarded as endTime with type 2, along with the item's
                // current endTime as itemTime.
                TimeSelector(activity, TimeSelector.ResultHandler { s ->
                    activity.startActivity<PostWaringActivity>("orderId" to orderId, "type" to 2, "itemId" to item.itemId,
                            "money" to item.itemMoney, "serverName" to item.itemName, "endTime" to s, "itemTime" to item.endTime)
                }, item.addTime, dateFormat.format(defaultCalendar.time)).show(Date())
            }
            R.id.btnUpdateBegin -> {//修改开始时间
                dismiss()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // Same hand-off with type 4, but itemTime carries item.addTime. The picker is
                // shown at addTime parsed with the yyyy-MM-dd HH:mm:ss pattern, so an addTime in
                // any other form makes parse throw ParseException.
                TimeSelector(activity, TimeSelector.ResultHandler { s ->
                    activity.startActivity<PostWaringActivity>("orderId" to orderId, "type" to 4, "itemId" to item.itemId, "money" to item.itemMoney,
                            "serverName" to item.itemName, "endTime" to s, "itemTime" to item.addTime)
                }, "2018-01-01 00:00:00", dateFormat.format(Date())).show(dateFormat.parse(item.addTime))
            }
        }
    }

    /**
     * Sends the new status for item id. onStart and onFinish wrap the request with the host's
     * loading indicator.
     */
    private fun requestStatusChange(id: Int, status: Int) {
        TableApi.changeItemStatus(activity, id, status, object : ApiClient.ApiCallback() {
            // Casts the dialog's activity to BaseActivity; an activity of another type throws
            // ClassCastException here.
            override fun onFinish() {
                super.onFinish()
                (activity as BaseActivity).hideLoading()
            }

            override fun onStart() {
                super.onStart()
                (activity as BaseActivity).showLoading()
            }

            override fun onSuccess(response: JSONObject) {
                // Both events go to the default EventBus for subscribers to reload. The dialog is
                // dismissed only on success, so after an error it stays open.
                EventBus.getDefault().post(PlaceSplit(true))
                EventBus.getDefault().post(OrderItemRefreshEvent())
                dismiss()
            }

            override fun onError(e: Throwable) {

            }
        })
    }
}

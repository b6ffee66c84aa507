/*
 * Shows a table's service call, parsed from a JSON "params" intent extra, and lets staff either
 * acknowledge it or put it off for five minutes. initPresenter must read params before initView
 * parses it, maps the numeric type to a label and wires the two buttons. Both buttons save the
 * call to SharedStorage through recordCallOut, post a CalloutEvent on the EventBus and finish. The
 * remind button also schedules a JPush local notification. Back presses are swallowed, so the back
 * key does not close the screen.
 */
package org.selvivik.teahouse.ui.wechat

import android.annotation.SuppressLint
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_call_out.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.event.CalloutEvent
import org.selvivik.teahouse.utils.SharedStorage

class CallOutDialog : BaseActivity() {
    /**
     * Raw JSON of the call. It is parsed in initView and, for app orders, also saved verbatim by
     * recordCallOut.
     */
    private lateinit var params : String

    override fun initPresenter() {
        //json 传入参数 {tableName,type,tableId}
        params=intent.getStringExtra("params")
    }

    @SuppressLint("SetTextI18n")
    override fun initView(p0: Bundle?) {
        //点单时 {"type":4,"orderId":订单id,"tableId":2,"tableName":"6号桌"}
        //App点单 {"orderId":104,"tableId":503,"type":5,"wOrderId":"3573691911120774754"}
        //开台 {"type":0,"tableId":1,"tableName":"1号桌"}
        //加水 {"type":1,"tableId":1,"tableName":"1号桌"}
        //其他 {"type":2,"tableId":1,"tableName":"1号桌"}
        //结账 {"type":3,"tableId":1,"tableName":"1号桌"}
        var obj=JSONObject(params)
        // optString does not throw when tableName is absent. getInt for type and tableId does
        // throw JSONException, which aborts initView.
        val tableName=obj.optString("tableName")
        tvDesc.text="${tableName}呼叫服务"
        val type=obj.getInt("type")
        val tableId=obj.getInt("tableId")
        // A type outside 0..5 leaves tvType with whatever text the layout gives it.
        when (type){
            0->   tvType.text="开台"
            1->   tvType.text="加水"
            2->   tvType.text="其他"
            3->   tvType.text="结账"
            4->   tvType.text="点单"
            5->   tvType.text="点单"
        }
        // Only order types 4 and 5 must carry orderId; every other type records 0.
        val orderId=if (type==4||type==5) obj.getLong("orderId") else 0L
        // wOrderId may arrive as a quoted string such as "3573691911120774754", which toLongOrNull
        // turns into a Long. If the text does not parse, optLong is tried, with 0 as the last
        // default.
        val wOrderId=obj.optString("wOrderId").toLongOrNull() ?: obj.optLong("wOrderId", 0L)
        // Defaults to 0 when the key is absent.
        val needConfirm=obj.optInt("needConfirm", 0)
        btnReceived.setOnClickListener {
            //记录
            recordCallOut(type, tableId, orderId, wOrderId,needConfirm)
            EventBus.getDefault().post(CalloutEvent())
            finish()
        }
        btnRemind.setOnClickListener {
            //五分钟后提醒
            val extra=intent.getStringExtra("extra")
            try {
                val obj=JSONObject(extra)
                val localNotification = JPushLocalNotification()
                localNotification.builderId = 0
                localNotification.content = "${tableName}呼叫服务"
                localNotification.title = "茶香阁"
                // The notification id is the order id for in-store orders, the app order id for
                // app orders, and the table id otherwise, so each reminder is keyed to what it
                // concerns.
                when(type){
                    4->{
                        localNotification.notificationId = orderId
                    }
                    5->{
                        localNotification.notificationId = wOrderId
                    }
                    else->{
                        localNotification.notificationId = tableId.toLong()
                    }
                }

                // 1000*60*5 = 300000 ms, which is five minutes from now.
                localNotification.broadcastTime = System.currentTimeMillis()+1000*60*5
                localNotification.extras = obj.toString()
                //JPushInterface 添加一个本地通知
                JPushInterface.addLocalNotification(applicationContext, localNotification)
                //记录呼叫
                recordCallOut(type, tableId, orderId, wOrderId,needConfirm)
                EventBus.getDefault().post(CalloutEvent())
                finish()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Persists the call per table. For type 4, orderId is added to the string set under
     * call_out_order_<tableId>. For type 5, "<wOrderId>-<orderId>" is added under
     * call_out_order_app_<tableId>, and params is saved under that key plus "_<wOrderId>". For
     * example, table 503 with ids 3573691911120774754 and 104 adds "3573691911120774754-104". Any
     * other type overwrites call_out_<tableId> with {"type":n}.
     */
    private fun recordCallOut(type: Int, tableId: Int, orderId: Long, wOrderId:Long,needConfirm:Int) {
        val sharedStorage = SharedStorage(this)
        if (type == 4) {
            val locKey = "call_out_order_" + tableId
            if (sharedStorage.contains(locKey)) {
                // A set is used, so recording the same order twice keeps a single entry.
                val ids = sharedStorage.getStringSet(locKey, null)
                ids.add(orderId.toString())
                sharedStorage.putStringSet(locKey, ids)
            } else {
                sharedStorage.putStringSet(locKey, setOf(orderId.toString()))
            }
        } else if(type == 5) {
            val locKey = "call_out_order_app_" + tableId
            val locKeyInfo = "call_out_order_app_" + tableId+"_"+wOrderId
            if (sharedStorage.contains(locKey)) {
                val ids = sharedStorage.getStringSet(locKey, null)
                ids.add("$wOrderId-$orderId")
                sharedStorage.putStringSet(locKey, ids)
            } else {
                sharedStorage.putStringSet(locKey, setOf("$wOrderId-$orderId"))
            }
            sharedStorage.putString(locKeyInfo,params)
        } else {
            // Only the latest non-order call per table survives, because a later call replaces the
            // stored JSON.
            val locKey = "call_out_" + tableId
            val info = mapOf("type" to type)
            sharedStorage.putString(locKey, JsonUtils.toJson(info))
        }
    }

    override fun getResId(): Int =R.layout.activity_call_out
    /**
     * The empty override keeps the back key from closing the dialog.
     */
    override fun onBackPressed() {
        //屏蔽物理实体键盘返回事件
    }

}

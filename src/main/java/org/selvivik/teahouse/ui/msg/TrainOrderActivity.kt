/*
 * Shows a training enrollment screen that creates an order when it opens, then pays it through
 * WeChat or Alipay and confirms the result with the server. The order id comes from the intent.
 * createOrder fills the order field and the order number and amount labels. requestPayment sends
 * the stored order's id with the chosen pay type, then hands the returned data to PayHelper.
 * Payment results arrive as EventBus events, which trigger checkPayState; the activity registers
 * with EventBus in initPresenter and unregisters in onDestroy.
 */
package org.selvivik.teahouse.ui.msg

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.google.gson.JsonObject
import com.quarovia.library.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.PayOrder
import org.selvivik.teahouse.entity.PlatformOrder
import org.selvivik.teahouse.event.WxPayEvent
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.pay.AlipayResultEvent
import org.selvivik.teahouse.utils.pay.PayHelper

class TrainOrderActivity : BaseActivity() {

    /**
     * Set only in createOrder's onSuccess; requestPayment checks isInitialized before reading it.
     */
    private lateinit var order: PlatformOrder

    /**
     * Taken from the "id" intent extra, stays -1 when the extra is absent, and is sent as is to
     * createTrainOrder.
     */
    private var orderId = -1

    override fun hasBar(): Boolean {
        return true
    }

    override fun getResId(): Int {
        return R.layout.activity_train_order
    }

    override fun initPresenter() {
        orderId = intent.getIntExtra("id", -1)
        EventBus.getDefault().register(this)
    }

    override fun initBar() {
        super.initBar()
        setTitle("报名")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = intent.getStringExtra("title")

        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = intent.getStringExtra("desc")

        val btnPay = findViewById<Button>(R.id.btnPay)
        btnPay.setOnClickListener {

            val peyWay = if (findViewById<RadioButton>(R.id.rbWechat).isChecked) {
                1
            } else if (findViewById<RadioButton>(R.id.rbAli).isChecked) {
                0
            } else
                -1

            // peyWay is only tested against -1 here, so the click is refused only when neither
            // radio button is checked.
            if (peyWay == -1) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            requestPayment()
        }

        createOrder()
    }

    private fun createOrder() {
        TeahouseApi.createTrainOrder(this, orderId, object : NetRequest.ResultCallback<PlatformOrder>() {
            override fun onStart() {
                super.onStart()
                showDialog("正在创建订单")
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: PlatformOrder) {
                order = t
                val tvOrder = findViewById<TextView>(R.id.tvOrder)
                tvOrder.text = "订单号:${t.orderSerial}"

                findViewById<TextView>(R.id.tvMoney).text = "${t.orderMoney}元"
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun requestPayment() {
        // If order creation has not succeeded yet, this retries it and returns without paying, so
        // the user must tap pay again once the order arrives.
        if (!::order.isInitialized) {
            createOrder()
            return
        }
        val orderID = order.orderId
        // 0 = WeChat, 1 = Alipay
        val payType = if (findViewById<RadioButton>(R.id.rbWechat).isChecked) 0 else 1
        TeahouseApi.payTrainOrder(this, orderID, payType, object : NetRequest.ResultCallback<PayOrder>() {
            override fun onStart() {
                super.onStart()
                showDialog("")
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: PayOrder) {
                // The WeChat path hands PayHelper the whole PayOrder, while Alipay gets only its
                // body field.
                val helper = PayHelper()
                if (findViewById<RadioButton>(R.id.rbWechat).isChecked) {
                    helper.pay(this@TrainOrderActivity, t)
                } else
                    helper.pay(this@TrainOrderActivity, t.body)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun checkPayState() {
        // Asks the server for the order state: 1 means paid, so the activity returns RESULT_OK and
        // closes; any other value only shows a failure toast and leaves the screen open for
        // another try.
        TeahouseApi.refreshTrainOrderState(this, order.orderId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onSuccess(t: JsonObject) {
                val state = t["state"]
                if (state.asInt == 1) {
                    Toast.makeText(this@TrainOrderActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this@TrainOrderActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {
            }
        })

    }

    /**
     * Both payment channels post their result events here; the event contents are ignored, and the
     * server state is checked instead.
     */
    @Subscribe
    fun onEventMainThread(event: AlipayResultEvent) {
        checkPayState()
    }

    @Subscribe
    fun onEventMainThread(event: WxPayEvent) {
        checkPayState()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}

/*
 * Shows the member SMS settings screen: a switch that turns message sending on or off, the
 * remaining count, and buttons to the record and purchase screens. loadSmsInfo fetches the current
 * state and sets the switch and the count. It then attaches the switch listener, so later user
 * changes go through saveSendMsg. A failed save flips the switch back while revertingSwitch is
 * set. A SmsBuyEvent posted on EventBus reloads the state.
 */
package org.selvivik.teahouse.ui.other.sms

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.event.SmsBuyEvent
import org.selvivik.teahouse.net.SmsApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.view.SwitchButton

class SmsActivity : BaseActivity() {
    /**
     * True only while onError resets the switch, so the listener ignores that change made in code
     * and does not send another save.
     */
    private var revertingSwitch = false

    override fun initBar() {
        super.initBar()
        title = "会员短信"
        setBarLeftRes(R.drawable.return_back)
    }

    override fun getResId(): Int = R.layout.activity_sms

    override fun hasBar(): Boolean = true

    override fun initPresenter() {
        // Unregistered in onDestroy; without this registration onEventMainThread never receives
        // SmsBuyEvent.
        EventBus.getDefault().register(this)
    }

    override fun initView(bundle: Bundle?) {
        findViewById<TextView>(R.id.btnRecord).setOnClickListener {
            startActivity<SmsRecordActivity>()
        }
        findViewById<TextView>(R.id.btnPay).setOnClickListener {
            startActivity<SmsPayActivity>()
        }
        loadSmsInfo()
    }


    /**
     * Ties the count row and both buttons to the switch: all three are shown when it is checked
     * and taken out of the layout (GONE) when it is not.
     */
    private fun updateVisibility() {
        if (findViewById<SwitchButton>(R.id.sbOpen).isChecked) {
            findViewById<LinearLayout>(R.id.llNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnRecord).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnPay).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llNumber).visibility = View.GONE
            findViewById<TextView>(R.id.btnRecord).visibility = View.GONE
            findViewById<TextView>(R.id.btnPay).visibility = View.GONE
        }
    }


    private fun loadSmsInfo() {
        SmsApi.getSmsIndex(this, object : NetRequest.ResultCallback<BaseVo>() {
            override fun onStart() {
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: BaseVo) {
                findViewById<SwitchButton>(R.id.sbOpen).run {
                    // The server flag maps to the switch: 1 means checked, and any other value
                    // means unchecked.
                    isChecked = t.sendMsg == 1
                }
                findViewById<TextView>(R.id.tvNumbers).run {
                    text = "${t.count}"
                }
                updateVisibility()
                // the listener is attached only after the initial state is applied
                findViewById<SwitchButton>(R.id.sbOpen).apply {
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        if (!revertingSwitch) saveSendMsg(if (isChecked) 1 else 0)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Any failure to load the settings closes the screen.
                finish()
            }

        })
    }


    /**
     * isOpen is 1 to enable sending and 0 to disable it, as the switch listener passes it.
     */
    private fun saveSendMsg(isOpen: Int) {
        SmsApi.updateSmsSetting(this, isOpen, object : NetRequest.ResultCallback<BaseVo>() {
            override fun onStart() {
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: BaseVo) {
                showSuccessDialog("保存成功")
                // Visibility is refreshed only after the server accepts the change, so the extra
                // controls follow the saved state.
                updateVisibility()
            }

            override fun onError(e: Throwable) {
                e.message?.let { showErrorDialog(it) } ?: showErrorDialog("操作失败")
                // Restores the previous switch position. For a failed attempt to turn sending on,
                // isOpen is 1, so isChecked becomes 1 != 1, which is false. The flag is set around
                // the assignment so the listener skips saveSendMsg.
                revertingSwitch = true
                findViewById<SwitchButton>(R.id.sbOpen).isChecked = isOpen != 1
                revertingSwitch = false
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the count and switch state whenever a SmsBuyEvent is posted.
     */
    @Subscribe
    fun onEventMainThread(event: SmsBuyEvent) {
        loadSmsInfo()
    }
}

/*
 * Shows a dashboard of five counters fetched once from `CardApi.getStatistics`, plus buttons that
 * open order or table statistics, settings, and member lists. `cardId` is the only state shared
 * between the network callback and the click listeners. It is set only by a successful response
 * that carries a "cardId" field. Until then, the three member buttons ignore taps. A progress
 * dialog covers the request from start to finish.
 */
package org.selvivik.teahouse.ui.wechat.all

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.quarovia.library.ui.BaseActivity
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.member.MemberListActivity
import org.selvivik.teahouse.ui.wechat.all.statistics.MpOrderStatisticsActivity
import org.selvivik.teahouse.ui.wechat.all.statistics.MpTableStatisticsActivity

class MpActivity : BaseActivity() {
    /**
     * A value of 0 means no card is known yet. It stays 0 if the request fails or the response has
     * no "cardId".
     */
    private var cardId = 0

    override fun getResId(): Int = R.layout.activity_mp

    override fun initPresenter() {}

    override fun initBar() {
        super.initBar()
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The request starts before the listeners are attached. Taps on the member buttons before
        // the response arrives are therefore dropped, not queued.
        loadStatistics()

        val qLayout = findViewById<QMUILinearLayout>(R.id.qLayout)
        // The corner radius and the shadow elevation are both 5dp, converted to pixels for this
        // screen's density, with the shadow alpha at 1f.
        qLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(this, 5), QMUIDisplayHelper.dp2px(this, 5), 1f)

        findViewById<LinearLayout>(R.id.btnOrder).setOnClickListener { startActivity<MpOrderStatisticsActivity>() }
        findViewById<LinearLayout>(R.id.btnTable).setOnClickListener { startActivity<MpTableStatisticsActivity>() }
        findViewById<QMUIRoundButton>(R.id.btnSetting).setOnClickListener { startActivity<MpSettingActivity>() }
        // All three member buttons open the same list with `cardId`. The next two also pass
        // "hasBalance" or "hasIntegral" set to 1.
        findViewById<LinearLayout>(R.id.btnMember).setOnClickListener { if (cardId != 0) startActivity<MemberListActivity>("cardId" to cardId) }
        findViewById<LinearLayout>(R.id.btnAmount).setOnClickListener {
            if (cardId != 0) {
                startActivity<MemberListActivity>("cardId" to cardId, "hasBalance" to 1)
            }
        }
        findViewById<LinearLayout>(R.id.btnScore).setOnClickListener {
            if (cardId != 0) {
                startActivity<MemberListActivity>("cardId" to cardId, "hasIntegral" to 1)
            }
        }
    }

    private fun loadStatistics() {
        CardApi.getStatistics(this, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showDialog()
            }

            // `hideDialog` runs here rather than in `onSuccess`, so the dialog opened in `onStart`
            // is also removed after an error.
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: JsonObject) {
                // Only "cardId" is checked with `has()`. These five keys are read directly and are
                // expected in every successful response.
                val table = data.get("reserveCount").asInt
                val order = data.get("bookingCount").asInt
                val member = data.get("memberCount").asInt
                // The amount is read as a float and displayed via `toString`, so 12.5 shows as
                // "12.5" and 100 shows as "100.0".
                val amount = data.get("memberAmount").asFloat
                val score = data.get("memberScore").asInt
                if (data.has("cardId")) cardId = data.get("cardId").asInt
                findViewById<TextView>(R.id.tvTable).text = table.toString()
                findViewById<TextView>(R.id.tvOrder).text = order.toString()
                findViewById<TextView>(R.id.tvMember).text = member.toString()
                findViewById<TextView>(R.id.tvAmount).text = amount.toString()
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }

            // Errors are swallowed: the counters keep their layout text and `cardId` stays 0.
            override fun onError(e: Throwable) {}
        })
    }

    override fun hasBar(): Boolean = true
}

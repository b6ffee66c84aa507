/*
 * Lets a shop buy an SMS package. Rules fetched from SmsApi fill a three-column grid, and tapping
 * one records the chosen rule and redraws the grid so that only its button shows checked. The pay
 * button sends the rule id and payment type to the server, and the reply is handed to PayHelper
 * for WeChat or Alipay. The payment outcome comes back as an EventBus event, so the activity stays
 * registered on the bus until it is destroyed.
 */
package org.selvivik.teahouse.ui.other.sms

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.dialog.showLoading
import com.quarovia.library.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_sms_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.SmsRule
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.SmsBuyEvent
import org.selvivik.teahouse.event.WxPayEvent
import org.selvivik.teahouse.net.SmsApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.pay.AlipayResultEvent
import org.selvivik.teahouse.utils.pay.PayHelper
import org.selvivik.teahouse.wxapi.PayResultActivity

/**
 * 描述：短信包充值
 */
class SmsPayActivity : BaseListActivity<SmsRule>() {

    override fun hasBar(): Boolean = true
    override fun getResId(): Int = R.layout.activity_sms_pay
    override fun initBar() {
        super.initBar()
        title = "短信充值"
        setBarLeftRes(R.drawable.return_back)
    }

    /**
     * Three columns; the offsets in createItemDecoration depend on this count.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 3)
    override fun initPresenter() {
        EventBus.getDefault().register(this)
    }

    /**
     * Checked state comes from the activity's selectedRuleId on every bind, not from the view, so
     * recycled items cannot keep a stale check.
     */
    inner class SmsRuleAdapter : BaseQuickAdapter<SmsRule, BaseViewHolder>(R.layout.list_item_sms_pay) {
        override fun convert(helper: BaseViewHolder, item: SmsRule) {
            // Label is two lines, for example "100条" over "10元", built from smsCount and payMoney.
            helper.setText(R.id.rb, "${item.smsCount}条\n${item.payMoney}元")
                    .setChecked(R.id.rb, item.ruleId == selectedRuleId)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<SmsRule, BaseViewHolder> = SmsRuleAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val position = lp.viewLayoutPosition //获得view当前的position
            // Left padding goes only on the first column and top padding only on the first row;
            // every item gets right and bottom padding. Example: position 4 is column 1 of row 1,
            // so its offsets are left 0, top 0, right 15dp, bottom 15dp, leaving one 15dp gap
            // between neighbours.
            outRect.set(if (position % 3 == 0) dip(15) else 0,
                    if (position < 3) dip(15) else 0,
                    dip(15), dip(15))
        }
    }

    private fun loadRules() {
        SmsApi.getSmsRules(this, object : NetRequest.ResultCallback<List<SmsRule>>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: List<SmsRule>) {
                setData(data)
            }

            // A failed load closes the screen, since there are no rules to choose from.
            override fun onError(e: Throwable) {
                finish()
            }
        })
    }

    /**
     * -1 means nothing is chosen yet and matches no ruleId, so no item renders checked.
     */
    private var selectedRuleId: Int = -1
    private var selectedRule: SmsRule? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        loadRules()
        // Shop info is stored in AppPrefs as JSON and is parsed here only to show the shop name.
        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
        tvShopName.text = shop.shopName
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(parent: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                selectedRule = adapter.getItem(position) as SmsRule
                selectedRule?.let {
                    tvPrice.text = "实付款:${it.payMoney}"
                    selectedRuleId = it.ruleId
                    // Rebinds every item so that the previously checked button is cleared as well.
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // A request is sent only when a rule is chosen and a payment method is checked in rbGroup.
        btnPay.setOnClickListener {
            if (selectedRule == null) {
                Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (rbGroup.checkedRadioButtonId == View.NO_ID) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            submitPay()
        }
        btnPayRecord.setOnClickListener {
            startActivity<SmsPayRecordActivity>()
        }
    }

    private fun submitPay() {
        // rbAli gives 1; any other checked button gives 0, which takes the WeChat branch below.
        val payType = if (rbGroup.checkedRadioButtonId == R.id.rbAli) 1 else 0
        SmsApi.buySmsRule(this, selectedRuleId, payType, object : NetRequest.ResultCallback<JSONObject>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: JSONObject) {
                // WeChat receives the whole reply object, while Alipay receives only its "body"
                // string.
                if (payType == 0) {
                    PayHelper().apply {
                        wxPay(this@SmsPayActivity, data)
                    }
                } else {
                    PayHelper().apply {
                        aliPay(this@SmsPayActivity, data.optString("body"))
                    }
                }
            }

            override fun onError(e: Throwable) {
                // errors are ignored here
            }
        })
    }

    /**
     * On success the activity returns RESULT_OK, posts SmsBuyEvent for other subscribers, opens
     * the result page and closes. On failure it opens the result page but stays open with
     * RESULT_CANCELED, so the user can pay again.
     */
    @Subscribe
    fun onEventMainThread(event: WxPayEvent) {
        val intent = Intent()
        intent.setClass(this, PayResultActivity::class.java)
        if (event.isSuccess) {
            setResult(Activity.RESULT_OK)
            intent.putExtra("result", true)
            EventBus.getDefault().post(SmsBuyEvent())
            startActivity(intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED)
            intent.putExtra("result", false)
            startActivity(intent)
        }
    }

    @Subscribe
    fun onEventMainThread(event: AlipayResultEvent) {
        val intent = Intent()
        intent.setClass(this, PayResultActivity::class.java)
        // Only the exact status "9000" takes the success branch; any other value counts as
        // failure.
        if (event.resultStatus == "9000") {
            setResult(Activity.RESULT_OK)
            intent.putExtra("result", true)
            EventBus.getDefault().post(SmsBuyEvent())
            startActivity(intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED)
            intent.putExtra("result", false)
            startActivity(intent)
        }
    }


    /**
     * Matches the register in initPresenter, so a destroyed activity no longer receives payment
     * events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

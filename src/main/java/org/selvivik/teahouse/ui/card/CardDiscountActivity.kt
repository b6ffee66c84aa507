/*
 * Lets the user edit the discounted price of one card goods item, including optional per-unit
 * prices, or of one card service, and then submits it. initPresenter copies the intent extras into
 * fields. initView fills the labels and wires buttons that open InputTextActivity with request
 * codes 9001 (goods), 9002 (service) or 9003 (unit). onActivityResult writes the returned text
 * into the matching model's discountPrice. The right bar button runs submitDiscount, which checks
 * the prices, sends them as JSON and, on success, returns the edited object and its position to
 * the caller.
 */
package org.selvivik.teahouse.ui.card

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.dialog.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.utils.ResultUtils

import kotlinx.android.synthetic.main.activity_member_goods.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.CardGoods
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsUnit
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.net.GoodsApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.vo.CardService

class CardDiscountActivity : BaseActivity() {

    /**
     * Whichever of goods and service is non-null decides which labels, buttons and submit path are
     * active.
     */
    private var goods: Goods? = null
    private var service: Service? = null
    /**
     * Only passed back in the result, so the caller can find the edited row.
     */
    private var position: Int = 0
    private var cardId: Int = 0
    /**
     * onActivityResult receives only the request code, so this field remembers which unit row
     * opened the 9003 input.
     */
    private var selectedUnitIndex: Int = 0
    /**
     * Assigned only when goods has a non-empty unitList. That is also the only case in which
     * request 9003 can be launched, so the 9003 result branch reads it after it has been set.
     */
    private lateinit var unitAdapter: UnitAdapter

    override fun getResId(): Int = R.layout.activity_member_goods

    override fun hasBar(): Boolean = true

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initPresenter() {
        // A missing extra gives a position of 0 and a cardId of -1.
        position = intent.getIntExtra("position", 0)
        cardId = intent.getIntExtra("cardId", -1)
        goods = intent.getSerializableExtra("goods") as Goods?
        service = intent.getSerializableExtra("service") as Service?
    }

    @SuppressLint("")
    override fun initView(savedInstanceState: Bundle?) {
        // Copying the mutable property into a local val lets the compiler smart-cast it to
        // non-null.
        val goods = this.goods
        if (goods != null) {
            // 商品
            memberGoodsName.text = goods.goodsName
            memberGoodsPrice.text = "" + goods.goodsPrice
            memberGoodsDiscount.text = "" + goods.discountPrice

            // With a null or empty unitList, tvUnit and rvUnit keep whatever visibility the layout
            // gives them.
            if (goods.unitList != null && goods.unitList.isNotEmpty()) {
                tvUnit.visibility = View.VISIBLE

                rvUnit.visibility = View.VISIBLE
                rvUnit.layoutManager = LinearLayoutManager(this)

                unitAdapter = CardDiscountActivity.UnitAdapter()
                unitAdapter.setNewData(goods.unitList)
                rvUnit.adapter = unitAdapter
                unitAdapter.setOnItemChildClickListener { _, childView, child ->
                    when (childView.id) {
                        R.id.btnUnitDiscount -> {
                            val unit = unitAdapter.getItem(child) as GoodsUnit
                            // The row index is stored before launching the input, so the result
                            // can be applied to the same unit.
                            selectedUnitIndex = child
                            startActivityForResult<InputTextActivity>(9003)
                        }
                    }
                }
            }

            memberGoodsDiscountBtn.setOnClickListener {
                startActivityForResult<InputTextActivity>(9001)
            }
        }

        // If both goods and service were passed, this block replaces the goods labels and the
        // discount-button listener set above.
        val service = this.service
        if (service != null) {
            // 服务
            memberGoodsName.text = service.serviceName
            memberGoodsPrice.text = "" + service.servicePrice
            memberGoodsDiscount.text = "" + service.discountPrice

            memberGoodsDiscountBtn.setOnClickListener {
                startActivityForResult<InputTextActivity>(9002)
            }
        }
    }

    @SuppressLint("")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled input leaves every price unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                9001 -> {
                    data?.run {
                        val result = getStringExtra("resultText")
                        // Null or empty text is treated as "0", so clearing the field sets the
                        // discount to 0.0f.
                        val v = if (result.isNullOrEmpty()) "0" else result
                        // Updates the model field that submitDiscount later reads; the label shows
                        // the text as entered.
                        goods?.discountPrice = v.toFloat()
                        memberGoodsDiscount.text = "" + v
                    }
                }
                9002 -> {
                    data?.run {
                        val result = getStringExtra("resultText")
                        val v = if (result.isNullOrEmpty()) "0" else result
                        service?.discountPrice = v.toFloat()
                        memberGoodsDiscount.text = "" + v
                    }
                }
                9003 -> {
                    data?.run {
                        val result = getStringExtra("resultText")
                        val v = if (result.isNullOrEmpty()) "0" else result
                        val unit = unitAdapter.getItem(selectedUnitIndex) as GoodsUnit
                        unit.discountPrice = v.toFloat()
                        // The whole list is redrawn so the edited row shows its new discount.
                        unitAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        submitDiscount()
    }

    private fun submitDiscount() {

        // One callback serves both the goods request and the service request.
        val callback = object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showLoading(this@CardDiscountActivity)
            }

            override fun onSuccess(result: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    this@CardDiscountActivity.toast("")
                    // Returns the edited object under "data", preferring goods over service,
                    // together with the original position.
                    ResultUtils.setResult(this@CardDiscountActivity, Activity.RESULT_OK, "data" to (goods ?: service), "position" to position)
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                // An error without a message shows no dialog.
                e.message?.run {
                    showErrorDialog(this)
                }
            }
        }
        goods?.let {
            val cardGoods = ArrayList<CardGoods>()

            // A discount above the original price aborts the whole goods submission before any
            // request is made. For example, a price of 10 with a discount of 12 shows a toast and
            // sends nothing.
            if (it.discountPrice > it.goodsPrice) {
                toast("折后价必须小于等于原价")
                return@let
            }

            // The first entry carries the goods-level price without a unit id, and each unit
            // appends its own entry with its unitId. With two units, three entries are sent.
            cardGoods.add(CardGoods(it.goodsId, it.discountPrice))

            if (it.unitList != null && it.unitList.isNotEmpty()) {
                for (unit in it.unitList) {
                    // A single unit priced above its unitPrice aborts the goods submission.
                    // return@let leaves only the goods block, so the service block below still
                    // runs.
                    if (unit.discountPrice > unit.unitPrice) {
                        toast("折后价必须小于等于原价")
                        return@let
                    }
                    cardGoods.add(CardGoods(it.goodsId, unit.discountPrice, unit.unitId))
                }
            }

            val goodsJson = JsonUtils.toJson(cardGoods)
            GoodsApi.updateCardGoods(this, cardId, goodsJson, callback)
        }
        service?.let {
            val cardService = ArrayList<CardService>()
            cardService.add(CardService(it.serviceId, it.discountPrice))

            // The list is built before the check, but it is serialized and sent only when the
            // service discount does not exceed servicePrice.
            if (it.discountPrice > it.servicePrice) {
                toast("折后价必须小于等于原价")
            } else {
                val serviceJson = JsonUtils.toJson(cardService)
                GoodsApi.updateCardService(this, cardId, serviceJson, callback)
            }
        }
    }

    private class UnitAdapter
        : BaseQuickAdapter<GoodsUnit, BaseViewHolder>(R.layout.list_item_card_unit) {

        override fun convert(helper: BaseViewHolder, item: GoodsUnit) {
            // The unit's display name is looked up in AppPrefs, using goodsUnit converted to a
            // string as the key. The same name fills both name views.
            val unitName = AppPrefs.getSysGoods(mContext, item.goodsUnit.toString())
            helper.setText(R.id.tvUnitName, unitName + "")
                    .setText(R.id.tvUnitDiscountName, unitName + "")
                    .setText(R.id.tvUnitPrice, item.unitPrice.toString())
                    .setText(R.id.tvUnitDiscount, item.discountPrice.toString())
                    .addOnClickListener(R.id.btnUnitDiscount)
        }
    }
}

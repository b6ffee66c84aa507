/*
 * Shows the goods of one card, split into a category list on the left and that category's goods on
 * the right, and lets the user set discount prices for those goods. Loading the categories selects
 * the first one and loads its goods; tapping another category reloads the right list for it.
 * Tapping a goods row either opens a discount screen for that row or, in batch mode, toggles it in
 * a set of selected positions that the clean and set buttons then price. Batch prices are posted
 * as one JSON list, and the goods are reloaded afterwards, which also ends batch mode.
 */
package org.selvivik.teahouse.ui.card

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoadingDialog
import com.quarovia.library.utils.Convert
import kotlinx.android.synthetic.main.activity_member_stock.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.CardGoods
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.net.GoodsApi
import org.selvivik.teahouse.net.GoodsApi2
import org.selvivik.teahouse.net.util.NetRequest

class CardGoodsActivity : BaseActivity() {

    /**
     * Falls back to -1 when the intent has no "cardId" extra, and is passed unchanged to both the
     * query and the update requests.
     */
    private var cardId = -1
    /**
     * Set from the first loaded category or from a tapped one, and read by loadGoods to choose
     * which goods to fetch.
     */
    private var categoryId = 0

    private lateinit var leftAdapter: LeftCategoryAdapter
    private lateinit var rightAdapter: RightGoodsAdapter

    /**
     * initView attaches both adapters, so they have to exist before it runs, or reading the
     * lateinit fields throws.
     */
    override fun initPresenter() {
        cardId = intent.getIntExtra("cardId", -1)

        leftAdapter = LeftCategoryAdapter()
        rightAdapter = RightGoodsAdapter()
    }

    override fun getResId(): Int = R.layout.activity_member_stock

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initView(savedInstanceState: Bundle?) {
        val context = this@CardGoodsActivity

        stockLeftRecycler.setHasFixedSize(true)
        stockLeftRecycler.layoutManager = LinearLayoutManager(context)
        stockLeftRecycler.adapter = leftAdapter
        stockLeftRecycler.addItemDecoration(ListDividerDecoration(context, 1))

        stockRightRecycler.layoutManager = LinearLayoutManager(context)
        stockRightRecycler.setHasFixedSize(true)
        stockRightRecycler.adapter = rightAdapter
        stockRightRecycler.addItemDecoration(ListDividerDecoration(context, 1))

        // Passing isClean makes applyDiscount post the plain goods and unit prices, so the 100
        // only has to pass its range check.
        memberGoodsCleanBtn.setOnClickListener {
            if (rightAdapter.selectedPositions.isEmpty()) {
                Toast.makeText(this@CardGoodsActivity, "", Toast.LENGTH_SHORT).show()
            } else {
                applyDiscount(100F, true)
            }
        }
        // The entered text comes back through onActivityResult under REQUEST_INPUT_CODE.
        memberGoodsSetBtn.setOnClickListener {
            if (rightAdapter.selectedPositions.isEmpty()) {
                Toast.makeText(this@CardGoodsActivity, "", Toast.LENGTH_SHORT).show()
            } else {
                startActivityForResult<InputTextActivity>(REQUEST_INPUT_CODE)
            }
        }

        // Moves the highlight, shows the category name in the header and reloads the right list
        // for the tapped category.
        leftAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, i ->
            leftAdapter.selectedPosition = i

            val category = leftAdapter.getItem(i) as GoodsCategory
            stockItemLeftName.text = category.catgoryName
            categoryId = category.catgoryId
            loadGoods()
        })

        // In batch mode a tap adds or removes the position and the title shows the new count.
        // Otherwise the position goes to the discount screen and comes back with its result, so
        // that single row can be replaced.
        rightAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, i ->
            if (rightAdapter.selectionMode) {
                if (rightAdapter.selectedPositions.contains(i)) {
                    rightAdapter.selectedPositions.remove(i)
                } else {
                    rightAdapter.selectedPositions.add(i)
                }
                rightAdapter.notifyDataSetChanged()
                title = "${rightAdapter.selectedPositions.size})"
            } else {
                startActivityForResult<CardDiscountActivity>(REQUEST_DISCOUNT_CODE, "goods" to rightAdapter.getItem(i), "position" to i, "cardId" to cardId)
            }
        })

        loadCategories()
    }

    /**
     * In batch mode this selects every position from 0 to itemCount - 1. Otherwise it enters batch
     * mode, shows the button bar and starts from an empty selection.
     */
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        if (rightAdapter.selectionMode) {//全选
            rightAdapter.selectedPositions.addAll(0 until rightAdapter.itemCount)
            rightAdapter.notifyDataSetChanged()
            title = "${rightAdapter.itemCount})"
        } else {//批量选择
            toggleButtonBar()
            title = ""
            setBarLeftRes(R.drawable.member_cancel)
            setBarRightRes("")

            rightAdapter.selectionMode = true
            rightAdapter.selectedPositions.clear()
        }
    }

    /**
     * Leaves batch mode and restores the back icon. Outside batch mode it falls back to the
     * default behaviour. loadGoods also calls it with null to end batch mode after a reload.
     */
    override fun barLeftClick(v: View?) {
        if (rightAdapter.selectionMode) {//取消批量设置折扣
            toggleButtonBar()
            title = ""
            setBarLeftRes(R.drawable.return_back)
            setBarRightRes("")

            rightAdapter.selectionMode = false
            rightAdapter.selectedPositions.clear()
        } else {
            super.barLeftClick(v)
        }
    }

    /**
     * Loaded on the first toggle and reused after that.
     */
    private var hideAnimation: Animation? = null
    private var showAnimation: Animation? = null

    /**
     * When hiding, the bar is set to GONE at once and the listener sets GONE again when the
     * animation ends. When showing, it becomes visible first, so the slide-in animation can be
     * seen.
     */
    private fun toggleButtonBar() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
            hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    memberGoodsBtnView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        }

        if (memberGoodsBtnView.visibility == View.VISIBLE) {
            memberGoodsBtnView.visibility = View.GONE
            memberGoodsBtnView.startAnimation(hideAnimation)
        } else {
            memberGoodsBtnView.visibility = View.VISIBLE
            memberGoodsBtnView.visibility = View.VISIBLE
            memberGoodsBtnView.startAnimation(showAnimation)
        }
    }

    /**
     * Results that are not RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_DISCOUNT_CODE -> {//商品折扣設置
                if (data != null) {
                    val goods = data.getSerializableExtra("data") as Goods
                    val index = data.getIntExtra("position", 0)
                    // The position defaults to 0 when the extra is missing, which replaces the
                    // first row.
                    rightAdapter.setData(index, goods)
                }
            }
            REQUEST_INPUT_CODE -> {//批量设置折扣
                val result = data?.getStringExtra("resultText")
                if (result != null && result.isNotEmpty()) {
                    // Text that is not a number goes to applyDiscount's out-of-range message.
                    val discount = result.toFloatOrNull() ?: -1f
                    applyDiscount(discount)
                }
            }
        }
    }

    /**
     * The loading dialog opens in onStart and closes in onFinish. An empty result leaves the goods
     * list untouched, and onError does nothing.
     */
    private fun loadCategories() {
        GoodsApi2.fetchCategories(this, object : NetRequest.ResultCallback<List<GoodsCategory>>() {
            override fun onStart() {
                super.onStart()
                showLoadingDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: List<GoodsCategory>) {
                leftAdapter.setNewData(data)
                if (data.isNotEmpty()) {
                    // The left adapter's selectedPosition starts at 0, so highlighting the first
                    // row matches this choice without setting it.
                    val category = data[0]
                    categoryId = category.catgoryId
                    stockItemLeftName.text = category.catgoryName
                    loadGoods()
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    private fun loadGoods() {
        GoodsApi.queryCardGoods(this, cardId, categoryId, object : NetRequest.ResultCallback<List<Goods>>() {
            override fun onStart() {
                super.onStart()
                showLoadingDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: List<Goods>) {
                rightAdapter.setNewData(data)
                // The old positions point into the replaced list, so they are dropped.
                rightAdapter.selectedPositions.clear()

                // A reload during batch mode ends batch mode, for example the reload after a batch
                // update.
                if (rightAdapter.selectionMode) {
                    barLeftClick(null)
                }
            }

            override fun onError(e: Throwable) {

            }

        })
    }

    /**
     * Accepts 0 to 100 inclusive, and text that is not a number arrives as -1. Only rows whose
     * data index is in selectedPositions are posted. Example: a price of 20 with discount 85 posts
     * 20 * 0.01 * 85 = 17.
     */
    private fun applyDiscount(discount: Float, isClean: Boolean = false) {
        if (discount < 0 || discount > 100) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }

        val postGoodsList = mutableListOf<CardGoods>()
        var index = 0
        for (item in rightAdapter.data) {
            if (rightAdapter.selectedPositions.contains(index++)) {
                // The goods-level entry has no unit id. Each entry in unitList then adds its own
                // entry, priced the same way and carrying its unitId.
                postGoodsList.add(CardGoods(item.goodsId, if (isClean) item.goodsPrice else item.goodsPrice * 0.01f * discount))
                if (!item.unitList.isNullOrEmpty()) {

                    for (unit in item.unitList) {
                        postGoodsList.add(
                                CardGoods(item.goodsId,
                                        if (isClean) unit.unitPrice else unit.unitPrice * 0.01f * discount,
                                        unit.unitId))
                    }
                }
            }
        }

        // On success the toast and reload wait until the success dialog is dismissed. On error a
        // dialog appears only when the exception has a message.
        GoodsApi.updateCardGoods(this, cardId, Convert.toJson(postGoodsList), object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showLoadingDialog()
            }

            override fun onSuccess(data: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    Toast.makeText(this@CardGoodsActivity, "", Toast.LENGTH_SHORT).show()
                    loadGoods()
                })
            }

            override fun onError(e: Throwable) {

                val errorMessage = e.message
                if (errorMessage != null) {
                    showErrorDialog(errorMessage)
                }
            }
        })
    }

    /**
     * Setting selectedPosition redraws every row, and only the row at that position gets the white
     * background and the title-colour text.
     */
    private class LeftCategoryAdapter : BaseQuickAdapter<GoodsCategory, BaseViewHolder>(R.layout.list_item_stock_left) {
        var selectedPosition: Int = 0
            set(position) {
                field = position
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: GoodsCategory) {
            helper.setText(R.id.stockItemLeftName, item.catgoryName)
            if (selectedPosition == helper.adapterPosition) {
                helper.setBackgroundRes(R.id.stockItemLeftName, R.color.white_ffffff)
                helper.setTextColor(R.id.stockItemLeftName, mContext.resources.getColor(R.color.title_bg))
            } else {
                helper.setBackgroundRes(R.id.stockItemLeftName, R.drawable.grey_selector)
                helper.setTextColor(R.id.stockItemLeftName, mContext.resources.getColor(R.color.black_323232))
            }
        }
    }

    /**
     * selectedPositions holds row indices, so it is cleared whenever the data is replaced. Setting
     * selectionMode redraws every row, so the checkboxes appear or vanish together.
     */
    private class RightGoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.list_item_member_stock_right) {
        var selectedPositions: MutableSet<Int> = mutableSetOf()

        var selectionMode: Boolean = false
            set(selectionMode) {
                field = selectionMode
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: Goods) {
            helper.setText(R.id.stockItemName, item.goodsName)
            helper.setText(R.id.stockItemPrice, item.goodsPrice.toString())
            // Shows the plain price when the goods has no discount price.
            helper.setText(R.id.stockItemDiscountPrice, (item.discountPrice ?: item.goodsPrice).toString())
            helper.setGone(R.id.stockItemCheck, selectionMode)
            helper.setChecked(R.id.stockItemCheck, selectedPositions.contains(helper.adapterPosition))

            // The label appears only for goods that have at least one unit.
            helper.setGone(R.id.stockItemLabel, item.unitList != null && item.unitList.isNotEmpty())

            val price = helper.getView<TextView>(R.id.stockItemPrice)
            // The original price is drawn struck through next to the discount price.
            price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * These two codes tell the discount-screen result apart from the text-input result in
     * onActivityResult.
     */
    companion object {
        private const val REQUEST_DISCOUNT_CODE = 9001
        private const val REQUEST_INPUT_CODE = 9002
    }
}

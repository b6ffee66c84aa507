/*
 * Shows a form for creating a new goods item or editing one passed in through the intent, and
 * keeps a Goods object in step with every toggle, picker dialog and text-entry screen.
 * initPresenter reads the intent extras and the remembered category index, and initView then fills
 * the form from them, so initPresenter has to run first. Saving sends the Goods fields and the
 * unit rows to GoodsApi2.addGoods, and deleting calls GoodsApi2.deleteGoods. After either call
 * succeeds and its dialog is dismissed, the screen edits the shared Constant.categoryList at
 * firstPosition/lastPosition/position, posts EventBus events, returns RESULT_OK and finishes.
 */
package org.selvivik.teahouse.ui.goods

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.ui.ListDialog
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import java.text.MessageFormat
import kotlinx.android.synthetic.main.activity_goods_add.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsUnit
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.event.GoodsRefushEvent
import org.selvivik.teahouse.net.GoodsApi2
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage

class GoodsInfoActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Working copy of the item being edited; a goodsId of -1 marks an item that has not been saved
     * yet, and saveGoods leaves out the goodsId parameter for it.
     */
    private var goods: Goods? = null
    /**
     * Index of the item inside its category's items list; it comes from the intent and is rebased
     * in initView, and saveGoods and deleteGoods use it for removeAt/set.
     */
    private var position = 0
    /**
     * Category index currently chosen for the item; it is read from SharedStorage under key,
     * replaced by the item's own category when editing, and updated by the category dialog.
     */
    private var lastPosition = 0
    /**
     * Category index the item was in when the screen opened; saveGoods compares it with
     * lastPosition to decide whether to move the item between categories.
     */
    private var firstPosition = 0
    /**
     * When true, the category and item indices come from the Goods fields gp and p instead of
     * being derived from the intent position.
     */
    private var isSearch = false
    private var unitDialog: ListDialog? = null
    private var commissionDialog: ListDialog? = null
    private var categoryDialog: ListDialog? = null
    private lateinit var unitAdapter: GoodsUnitAdapter
    /**
     * Storage key built from the shop id and user id, so each shop/user pair remembers its own
     * last chosen category.
     */
    private lateinit var key: String

    override fun hasBar(): Boolean = true

    override fun getResId(): Int = R.layout.activity_goods_add


    override fun initBar() {
        // goodsId -1 counts as a new item even when a Goods object exists.
        setTitle(if (goods != null && goods!!.goodsId != -1) "" else "")
        setBarRightRes("")
        setBarLeftRes(R.drawable.return_back)
    }


    override fun initPresenter() {
        // Both goods and the search flag are optional extras; a missing goods extra means create
        // mode.
        goods = intent.getSerializableExtra("goods") as Goods?
        isSearch = intent.getBooleanExtra("search", false)
        position = intent.getIntExtra("position", 0)
        val shopId = AppPrefs.getShopId(this)
        val userId = AppPrefs.getUserId(this)
        key = "$shopId-$userId-goods-pos"

        val sp = SharedStorage(this)
        // The stored index can be stale if the category list has changed, so it is clamped back to
        // 0 when it is out of range.
        lastPosition = sp.getInt(key, 0)

        if (lastPosition < 0 || lastPosition >= Constant.categoryList.size)
            lastPosition = 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Listeners are registered before the form is filled, so setting isChecked below runs
        // onCheckedChanged, which writes the flag back to goods and shows or hides the dependent
        // rows.
        goodsAddStockBtn.setOnCheckedChangeListener(this)
        goodsAddFreeBtn.setOnCheckedChangeListener(this)
        goodsAddTradeBtn.setOnCheckedChangeListener(this)
        goodsAddIntegralBtn.setOnCheckedChangeListener(this)
        freeCommissionBtn.setOnCheckedChangeListener(this)

        unitList.layoutManager = LinearLayoutManager(this)
        unitAdapter = GoodsUnitAdapter()
        unitList.adapter = unitAdapter

        if (goods != null) {
            if (goods != null) {
                goodsAddName.text = goods!!.goodsName
                goodsAddUnit.text = AppPrefs.getSysGoods(this, "${goods!!.goodsUnit}")
                goodsAddPrice.text = MessageFormat.format("¥{0,number,0.00}", goods!!.goodsPrice)
                goodsAddStockCount.text = "${goods!!.stockWarnCount}"
                goodsAddStockBtn.isChecked = goods!!.stockWarn == 1
                goodsAddFreeBtn.isChecked = goods!!.allowFree == 1
                goodsAddCatagory.text = goods!!.catgoryName
                goodsAddIntegralBtn.isChecked = goods!!.isIntegral == 1
                goodsAddTradeBtn.isChecked = goods!!.isTrade == 1
                goodsAddIntegralCount.text = MessageFormat.format("{0}", goods!!.goodsIntegral)
                goodsAddTradeCount.text = MessageFormat.format("{0}", goods!!.goodsTrade)
                // commissionType 0 hides both commission inputs and the free-commission row; 1
                // shows only the money input; 2 shows both inputs. The commission dialog applies
                // the same mapping.
                when (goods!!.commissionType) {
                    0 -> {
                        goodsAddCommissionCount.text = ""
                        goodsAddCommissionAmountBtn.visibility = View.GONE
                        goodsAddCommissionMoneyBtn.visibility = View.GONE
                        freeCommissionView.visibility = View.GONE
                    }
                    1 -> {
                        goodsAddCommissionCount.text = ""
                        goodsAddCommissionAmountBtn.visibility = View.GONE
                        goodsAddCommissionMoneyBtn.visibility = View.VISIBLE
                        freeCommissionView.visibility = View.VISIBLE

                        freeCommissionBtn.isChecked = goods!!.freeCommission == 1
                    }
                    2 -> {
                        goodsAddCommissionCount.text = ""
                        goodsAddCommissionAmountBtn.visibility = View.VISIBLE
                        goodsAddCommissionMoneyBtn.visibility = View.VISIBLE
                        freeCommissionView.visibility = View.VISIBLE

                        freeCommissionBtn.isChecked = goods!!.freeCommission == 1
                    }
                }

                goodsAddCommissionAmount.text = MessageFormat.format("{0}", goods!!.commissionAmount)
                goodsAddCommissionMoney.text = MessageFormat.format("{0}", goods!!.commissionMoney)

                if (null != goods!!.unitList)
                    unitAdapter.setNewData(goods!!.unitList)

                // There is no break, so if several categories share the item's catgoryId, the last
                // match decides the indices.
                for ((i, goodsCategory) in Constant.categoryList.withIndex()) {
                    if (goodsCategory.catgoryId == goods!!.catgoryId) {
                        if (isSearch) {
                            firstPosition = goods!!.gp
                            position = goods!!.p
                        } else {
                            firstPosition = i
                            // Converts the incoming position into an index within the category.
                            // For example, intent position 7 in category 2 gives 7 - 2 - 1 = 4.
                            position = position - firstPosition - 1
                        }
                        // Starting with lastPosition equal to firstPosition means a save without a
                        // category change replaces the item in place.
                        lastPosition = firstPosition
                        goodsAddCatagory.text = goodsCategory.catgoryName
                    }
                }
                // The delete button is only shown for items passed in, so deleteGoods always has a
                // real goodsId and position to work with.
                btnDel.visibility = View.VISIBLE
            }
        } else {
            goods = Goods()
            if (null != goods) {
                // The catgoryId of -1 is overwritten a few lines below, but it stays -1 if the
                // remembered category itself has that id, and saveGoods then refuses to save.
                goods!!.goodsId = -1
                goods!!.catgoryId = -1
                goods!!.stockWarnCount = 10
                goods!!.stockWarn = 1
                goodsAddStockBtn.isChecked = true

                // This needs a non-empty categoryList; lastPosition was clamped to 0, but an empty
                // list still makes this lookup throw.
                val category = Constant.categoryList[lastPosition]
                goods!!.catgoryId = category.catgoryId
                goods!!.catgoryName = category.catgoryName
                goodsAddCatagory.text = goods!!.catgoryName
            }
        }

        // Shop status 3 hides every commission control after the commission-type mapping has run.
        // Because the type picker is hidden too, the commission dialog cannot show these inputs
        // again.
        if (AppPrefs.getShopStatus(this) == 3) {
            goodsAddCommissionCountBtn.visibility = View.GONE
            goodsAddCommissionAmountBtn.visibility = View.GONE
            goodsAddCommissionMoneyBtn.visibility = View.GONE
        }

        addClickListeners()
    }

    /**
     * 监听
     */
    private fun addClickListeners() {
        goodsAddNameBtn.setOnClickListener {
            // Each text field is edited in InputTextActivity, and the request code tells
            // onActivityResult which Goods field the returned text belongs to.
            startActivityForResult<InputTextActivity>(requestGoodsName,
                    "title" to "",
                    "hint" to "",
                    "text" to goods?.goodsName
            )
        }

        goodsAddPriceBtn.setOnClickListener {
            // String templates turn a null goods into the text "null", but goods is always set by
            // the end of initView.
            startActivityForResult<InputTextActivity>(requestPrice,
                    "title" to "",
                    "hint" to "",
                    "text" to "${goods?.goodsPrice}",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            )
        }

        goodsAddStockCountBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(requestStockCount,
                    "title" to "",
                    "hint" to "请输入库存下限",
                    "text" to "${goods?.stockWarnCount}",
                    "type" to InputType.TYPE_CLASS_NUMBER
            )
        }

        //积分兑换
        goodsAddStockIntegralBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(requestIntegral,
                    "title" to "",
                    "hint" to "",
                    "text" to "${goods?.goodsIntegral}",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            )
        }

        //抵用券
        goodsAddStockTradeBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(requestTrade,
                    "title" to "",
                    "hint" to "",
                    "text" to "${goods?.goodsTrade}",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            )
        }

        //提成数量
        goodsAddCommissionAmountBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(requestCommissionAmount,
                    "title" to "",
                    "hint" to "请输入提成额",
                    "text" to "${goods?.commissionAmount}",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            )
        }

        //提成金额
        goodsAddCommissionMoneyBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(requestCommissionMoney,
                    "title" to "",
                    "hint" to "",
                    "text" to "${goods?.commissionMoney}",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            )
        }

        goodsAddUnitBtn.setOnClickListener {
            if (unitDialog == null) {
                val list = arrayListOf<String>()
                // The unit labels are stored as numbered entries plus a Count entry; a non-numeric
                // Count makes toInt throw. The dialog is built once and reused.
                val count = AppPrefs.getSysGoods(this@GoodsInfoActivity, "Count").toInt()
                for (i in 0 until count) {
                    list.add(AppPrefs.getSysGoods(this@GoodsInfoActivity, "$i"))
                }

                unitDialog = ListDialog(this@GoodsInfoActivity, list)
                unitDialog?.setListener(object : ListDialog.OnItemChoseListener {
                    override fun itemChose(index: Int) {
                        if (null != goods)
                            // The chosen list index becomes goodsUnit, and the label is looked up
                            // again by that same index.
                            goods!!.goodsUnit = index
                        goodsAddUnit.text = AppPrefs.getSysGoods(this@GoodsInfoActivity, "${goods?.goodsUnit}")
                    }
                })
            }

            unitDialog?.show()
        }

        goodsAddCatagoryBtn.setOnClickListener {
            if (categoryDialog == null) {

                val list = arrayListOf<String>()

                for (gc in Constant.categoryList)
                    list.add(gc.catgoryName)

                categoryDialog = ListDialog(this@GoodsInfoActivity, list)
                categoryDialog?.setListener(object : ListDialog.OnItemChoseListener {
                    override fun itemChose(index: Int) {
                        // The choice is saved right away, so the next new item on this shop/user
                        // starts in the same category even if this one is never saved.
                        lastPosition = index
                        SharedStorage(this@GoodsInfoActivity)
                                .putInt(key, lastPosition)
                        val category = Constant.categoryList[lastPosition]
                        if (null != goods)
                            goods!!.catgoryId = category.catgoryId
                        goods?.catgoryName = category.catgoryName
                        goodsAddCatagory.text = goods?.catgoryName
                    }
                })
            }

            // The checked row is refreshed before every show because lastPosition may have changed
            // since the dialog was built.
            categoryDialog?.setCheckedItem(lastPosition)

            categoryDialog?.show()
        }

        goodsAddCommissionCountBtn.setOnClickListener {
            if (commissionDialog == null) {
                val list = arrayListOf<String>()
                list.add("")
                list.add("")
                list.add("")

                commissionDialog = ListDialog(this@GoodsInfoActivity, list)
                commissionDialog?.setListener(object : ListDialog.OnItemChoseListener {
                    override fun itemChose(index: Int) {
                        if (null != goods)
                            // The dialog row index becomes commissionType directly, so the row
                            // order has to match the 0/1/2 meaning used in initView.
                            goods!!.commissionType = index
                        when (index) {
                            0 -> {
                                goodsAddCommissionCount.text = ""
                                goodsAddCommissionAmountBtn.visibility = View.GONE
                                goodsAddCommissionMoneyBtn.visibility = View.GONE
                                freeCommissionView.visibility = View.GONE
                            }
                            1 -> {
                                goodsAddCommissionCount.text = ""
                                goodsAddCommissionAmountBtn.visibility = View.GONE
                                goodsAddCommissionMoneyBtn.visibility = View.VISIBLE
                                freeCommissionView.visibility = View.VISIBLE
                            }
                            2 -> {
                                goodsAddCommissionCount.text = ""
                                goodsAddCommissionAmountBtn.visibility = View.VISIBLE
                                goodsAddCommissionMoneyBtn.visibility = View.VISIBLE
                                freeCommissionView.visibility = View.VISIBLE
                            }
                        }
                    }
                })
            }

            commissionDialog?.show()
        }

        goodsAddOtherUnitBtn.setOnClickListener {
            // Adds a unit row; the new GoodsUnit comes back under "data" with requestUnit.
            startActivityForResult<GoodsUnitActivity>(requestUnit)
        }

        unitAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The row's position goes along to the unit screen and comes back, so the result
                // can replace or remove the same adapter row.
                startActivityForResult<GoodsUnitActivity>(requestUnitEdit, "data" to unitAdapter.getItem(position), "position" to position)
            }
        })

        btnDel.setOnClickListener {
            deleteGoods()
        }
    }

    /**
     * Each switch stores its state as 1 or 0 on goods. The stock, integral and trade switches also
     * enable or show their matching input row.
     */
    override fun onCheckedChanged(view: CompoundButton, isCheck: Boolean) {
        when (view.id) {
            R.id.goodsAddStockBtn -> {
                if (null != goods)
                    goods!!.stockWarn = if (isCheck) 1 else 0
                findViewById<View>(R.id.goodsAddStockCountBtn).isEnabled = isCheck
            }
            R.id.goodsAddFreeBtn -> if (null != goods)
                goods!!.allowFree = if (isCheck) 1 else 0
            R.id.goodsAddIntegralBtn -> {
                if (null != goods)
                    goods!!.isIntegral = if (isCheck) 1 else 0
                findViewById<View>(R.id.goodsAddStockIntegralBtn).visibility = if (isCheck) View.VISIBLE else View.GONE
            }
            R.id.freeCommissionBtn -> if (null != goods)
                goods!!.freeCommission = if (isCheck) 1 else 0
            R.id.goodsAddTradeBtn -> {
                if (null != goods)
                    goods!!.isTrade = if (isCheck) 1 else 0
                findViewById<View>(R.id.goodsAddStockTradeBtn).visibility = if (isCheck) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * These codes only need to be distinct; each one links a started screen to its branch in
     * onActivityResult.
     */
    private val requestGoodsName = 9001
    private val requestPrice = 9003
    private val requestStockCount = 9004
    private val requestIntegral = 9005
    private val requestTrade = 9006
    private val requestCommissionAmount = 9007
    private val requestCommissionMoney = 9008
    private val requestUnit = 9010
    private val requestUnitEdit = 9011

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A result with no intent is ignored entirely, including the unit-removal result below.
        if (intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                val resultText = intent.getStringExtra("resultText")
                when (requestCode) {
                    requestGoodsName -> {
                        goods?.goodsName = resultText
                        goodsAddName.text = resultText
                    }
                    requestPrice -> {
                        // An empty entry counts as 0. Text that is not a number makes
                        // toFloat/toInt throw, because nothing catches the error here.
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.goodsPrice = t.toFloat()
                        goodsAddPrice.text = t
                    }
                    requestStockCount -> {
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.stockWarnCount = t.toInt()
                        goodsAddStockCount.text = t
                    }
                    requestIntegral -> {
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.goodsIntegral = t.toFloat()
                        goodsAddIntegralCount.text = t
                    }
                    requestTrade -> {
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.goodsTrade = t.toFloat()
                        goodsAddTradeCount.text = t
                    }
                    requestCommissionAmount -> {
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.commissionAmount = t.toFloat()
                        goodsAddCommissionAmount.text = t
                    }
                    requestCommissionMoney -> {
                        val t = resultText.let { if (it.isNullOrEmpty()) "0" else it }
                        goods?.commissionMoney = t.toFloat()
                        goodsAddCommissionMoney.text = t
                    }
                    requestUnit -> {
                        val unit = intent.getSerializableExtra("data") as GoodsUnit
                        unitAdapter.addData(unit)
                    }
                    requestUnitEdit -> {
                        val unit = intent.getSerializableExtra("data") as GoodsUnit
                        val pos = intent.getIntExtra("position", 0)
                        // Replaces the edited row at the position sent back by the unit screen, or
                        // at 0 if none was sent.
                        unitAdapter.setData(pos, unit)
                    }
                }
            }
            // Result code 1002 from the unit edit screen removes that row; it is checked outside
            // the RESULT_OK branch because it is a different code.
            if (requestCode == requestUnitEdit && resultCode == 1002) {
                val pos = intent.getIntExtra("position", 0)
                unitAdapter.remove(pos)
            }
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        // The bar's right button is the save action.
        super.barRightClick(menuItem)
        saveGoods()
    }

    /**
     * Lists the extra unit rows; the unit label is looked up by the goodsUnit index in the same
     * preference entries that the unit dialog uses.
     */
    class GoodsUnitAdapter : BaseQuickAdapter<GoodsUnit, BaseViewHolder>(R.layout.list_item_goods_unit) {

        override fun convert(helper: BaseViewHolder, item: GoodsUnit) {
            with(item) {
                helper.setText(R.id.unitText, AppPrefs.getSysGoods(mContext, "$goodsUnit"))
                        .setText(R.id.priceText, "$unitPrice")
            }
        }
    }

    /**
     * 保存商品
     */
    private fun saveGoods() {
        // A catgoryId still at -1 blocks the request and only shows a toast.
        if (null != goods && goods!!.catgoryId == -1) {
            val toast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            val params: MutableList<Pair<String, Any?>> = mutableListOf()

            if (null != goods) {
                // Leaving out goodsId for -1 is the only difference between a create request and
                // an update request.
                if (goods!!.goodsId != -1)
                    params.add(Pair("goodsId", goods!!.goodsId))
                params.add(Pair("goodsName", goods!!.goodsName))
                params.add(Pair("goodsPrice", goods!!.goodsPrice))
                params.add(Pair("goodsDesc", goods!!.goodsDesc))
                params.add(Pair("goodsUnit", goods!!.goodsUnit))
                // Most numeric fields are sent as their string form; name, price, description and
                // unit are passed as raw values.
                params.add(Pair("catgoryId", "${goods!!.catgoryId}"))

                params.add(Pair("allowFree", "${goods!!.allowFree}"))
                params.add(Pair("stockWarn", "${goods!!.stockWarn}"))
                params.add(Pair("stockWarnCount", "${goods!!.stockWarnCount}"))
                params.add(Pair("isIntegral", "${goods!!.isIntegral}"))
                params.add(Pair("isTrade", "${goods!!.isTrade}"))
                params.add(Pair("goodsIntegral", "${goods!!.goodsIntegral}"))
                params.add(Pair("goodsTrade", "${goods!!.goodsTrade}"))
                params.add(Pair("commissionType", "${goods!!.commissionType}"))

                params.add(Pair("commissionMoney", "${goods!!.commissionMoney}"))
                params.add(Pair("commissionAmount", "${goods!!.commissionAmount}"))

                params.add(Pair("freeCommission", "${goods!!.freeCommission}"))

                // The unit rows go to the server as one JSON array in the unitJson parameter.
                val json = Gson().toJson(unitAdapter.getData())
                params.add(Pair("unitJson", json))
            }
            val mParams: Array<Pair<String, Any?>> =
                    params.toTypedArray()

            GoodsApi2.addGoods(this, mParams,
                    object : NetRequest.ResultCallback<Goods>() {
                        override fun onStart() {
                            showLoading(this@GoodsInfoActivity)
                        }

                        override fun onSuccess(goods: Goods) {
                            showSuccessDialog("", DialogInterface.OnDismissListener {
                                if (null != this@GoodsInfoActivity.goods) {
                                    // A new item is appended to the chosen category and
                                    // EntityEvent(0) is posted.
                                    if (this@GoodsInfoActivity.goods!!.goodsId == -1) {
                                        val gc = Constant.categoryList[lastPosition]
                                        gc.items.add(goods)
                                        EventBus.getDefault().post(EntityEvent(0))
                                    } else {
                                        // When the category changed, the item is removed from its
                                        // old list by its old index and appended to the new list.
                                        // For example, item 4 of category 2 moved to category 5
                                        // leaves category 2 one shorter and ends up last in
                                        // category 5.
                                        if (lastPosition != firstPosition) {//变更了分类
                                            val gc = Constant.categoryList[firstPosition]
                                            gc.items.removeAt(position)
                                            val gc1 = Constant.categoryList[lastPosition]
                                            gc1.items.add(goods)
                                        } else {
                                            val goodsCategory = Constant.categoryList[lastPosition]

                                            // With no category change, the server's copy replaces
                                            // the item at its old index.
                                            goodsCategory.items.set(position, goods)
                                        }
                                        EventBus.getDefault().post(EntityEvent(1))
                                    }
                                    // The category-list edits happen only after the success dialog
                                    // is dismissed, and the screen finishes right after them.
                                    EventBus.getDefault().post(GoodsRefushEvent())
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })
                        }

                        override fun onError(throwable: Throwable) {
                            // An error with no message shows no dialog.
                            throwable.message?.let { showErrorDialog(it) }
                        }
                    })
        }
    }

    /**
     * 删除商品
     */
    private fun deleteGoods() {
        if (null != goods) {
            // Uses the goodsId of the working copy; only items passed in can reach this call,
            // because only they show the delete button.
            GoodsApi2.deleteGoods(this, goods!!.goodsId, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onStart() {
                    super.onStart()
                    showLoading(this@GoodsInfoActivity)
                }

                override fun onSuccess(t: JsonObject) {
                    showSuccessDialog("", DialogInterface.OnDismissListener {
                        // Removes the item from the category it was in when the screen opened, by
                        // its rebased index, and then posts EntityEvent(2).
                        val gc = Constant.categoryList[firstPosition]
                        gc.items.removeAt(position)
                        EventBus.getDefault().post(EntityEvent(2))
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }

                override fun onError(throwable: Throwable) {
                    // Unlike the save path, a missing error message still shows an error dialog,
                    // using a fallback text.
                    if (throwable.message == null) showErrorDialog("")
                    else showErrorDialog(throwable.message!!)
                }
            })
        }
    }
}

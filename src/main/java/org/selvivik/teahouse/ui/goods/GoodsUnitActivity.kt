/*
 * Edits a single GoodsUnit and hands it back to the calling screen. The unit arrives as the "data"
 * extra and its list index as "position". initView fills the views from it and wires every
 * control. Each switch, dialog choice and input result then writes straight into the shared
 * goodsUnit field, so that object always holds the current edits. Saving returns the unit with
 * RESULT_OK, and deleting returns only the position with code 1002.
 */
package org.selvivik.teahouse.ui.goods

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.ui.ListDialog
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.ResultUtils
import kotlinx.android.synthetic.main.activity_goods_unit.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.GoodsUnit
import org.selvivik.teahouse.utils.AppPrefs
import java.text.MessageFormat

/**
 * 商品单位窗口
 */
class GoodsUnitActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Both dialogs are built the first time their button is tapped and are reused after that, so
     * their lists are read only once.
     */
    private var unitDialog: ListDialog? = null
    private var commissionTypeDialog: ListDialog? = null
    /**
     * Null only until initView replaces a missing extra with a fresh GoodsUnit, so the safe calls
     * in the listeners act on a real object after that point.
     */
    private var goodsUnit: GoodsUnit? = null
    /**
     * Not used to pick any data here; it is passed back unchanged so the caller knows which entry
     * to replace or remove. It is 0 when the extra is missing.
     */
    private var position: Int = 0

    /**
     * These codes tell onActivityResult which field an InputTextActivity result belongs to, so
     * they must all differ from one another.
     */
    private val requestPrice = 9003
    private val requestStock = 9004
    private val requestIntegral = 9005
    private val requestTrade = 9006
    private val requestCommissionAmount = 9007
    private val requestCommissionMoney = 9008

    override fun getResId() = R.layout.activity_goods_unit

    override fun hasBar() = true

    override fun initBar() {
        setTitle("其他规格")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }

    override fun initPresenter() {
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        goodsUnit = intent.getSerializableExtra("data") as GoodsUnit?
        position = intent.getIntExtra("position", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        unitFreeBtn.setOnCheckedChangeListener(this)
        unitTradeBtn.setOnCheckedChangeListener(this)
        unitIntegralBtn.setOnCheckedChangeListener(this)
        freeCommissionBtn.setOnCheckedChangeListener(this)
        if (goodsUnit != null) {
            goodsUnit?.let {
                // The unit code is turned into a string and used as a key into the stored goods
                // settings. This is the same key scheme unitBtn uses when it builds its list.
                unitTv.text = AppPrefs.getSysGoods(this, it.goodsUnit.toString())
                // Shown with two decimals, so 12.5 becomes "¥12.50". After an edit,
                // onActivityResult shows the raw text that was typed.
                unitPrice.text = MessageFormat.format("¥{0,number,0.00}", it.unitPrice)
                unitStock.text = it.stockCount.toString()
                // Flags are stored as 1 or 0, and any value other than 1 shows as unchecked. The
                // listeners are attached first, so a state change here also runs onCheckedChanged
                // and syncs the visibility of the trade and integral rows. A switch that is
                // already in the target state fires nothing.
                unitFreeBtn.isChecked = it.allowFree == 1
                unitIntegralBtn.isChecked = it.isIntegral == 1
                unitTradeBtn.isChecked = it.isTrade == 1
                unitIntegralCount.text = MessageFormat.format("{0}", it.unitIntegral)
                unitTradeCount.text = MessageFormat.format("{0}", it.unitTrade)
                // Codes 0, 1 and 2 follow the order of the commissionTypeDialog list. Type 1 shows
                // only the sales-total row, and type 2 shows both the amount and the total. Any
                // other value leaves the views as the layout set them.
                when (it.commissionType) {
                    0 -> {
                        unitCommissionCount.text = "无提成"
                        unitCommissionAmountBtn.visibility = View.GONE
                        unitCommissionMoneyBtn.visibility = View.GONE
                        freeCommissionView.visibility = View.GONE
                    }
                    1 -> {
                        unitCommissionCount.text = "固定金额"
                        unitCommissionAmountBtn.visibility = View.GONE
                        unitCommissionMoneyBtn.visibility = View.VISIBLE
                        freeCommissionView.visibility = View.VISIBLE
                        freeCommissionBtn.isChecked = it.freeCommission == 1
                    }
                    2 -> {
                        unitCommissionCount.text = "满额提成"
                        unitCommissionAmountBtn.visibility = View.VISIBLE
                        unitCommissionMoneyBtn.visibility = View.VISIBLE
                        freeCommissionView.visibility = View.VISIBLE
                        freeCommissionBtn.isChecked = it.freeCommission == 1
                    }
                }
                unitCommissionAmount.text = MessageFormat.format("{0}", it.commissionAmount)
                unitCommissionMoney.text = MessageFormat.format("{0}", it.commissionMoney)
            }
        } else {
            // A new unit starts from GoodsUnit's own defaults, and its views keep their layout
            // values.
            goodsUnit = GoodsUnit()
        }
        // Each input screen is prefilled with the current value. Decimal input is allowed for all
        // fields except stock, because stock is parsed with toIntOrNull.
        unitPriceBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestPrice, "title" to "单价", "hint" to "输入销售单价", "text" to goodsUnit?.unitPrice.toString(), "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        unitStockBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestStock, "title" to "扣除库存数", "hint" to "输入对应扣除库存数", "text" to goodsUnit?.stockCount.toString(), "type" to InputType.TYPE_CLASS_NUMBER) }
        unitStockIntegralBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestIntegral, "title" to "积分", "hint" to "请输入商品积分", "text" to goodsUnit?.unitIntegral.toString(), "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        unitStockTradeBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestTrade, "title" to "抵扣积分", "hint" to "请输入商品抵扣积分", "text" to goodsUnit?.unitTrade.toString(), "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        unitCommissionAmountBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestCommissionAmount, "title" to "提成额", "hint" to "请输入提成额", "text" to goodsUnit?.commissionAmount.toString(), "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        unitCommissionMoneyBtn.setOnClickListener { startActivityForResult<InputTextActivity>(requestCommissionMoney, "title" to "单品销售总额", "hint" to "请输入单品销售总额", "text" to goodsUnit?.commissionMoney.toString(), "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        unitBtn.setOnClickListener {
            if (unitDialog == null) {
                val list = ArrayList<String>()
                // The stored "Count" entry gives the number of unit names, which are kept under
                // the keys "0" up to Count-1.
                val conut = AppPrefs.getSysGoods(this, "Count").toInt()
                for (i in 0 until conut) {
                    list.add(AppPrefs.getSysGoods(this, "" + i))
                }
                unitDialog = ListDialog(this, list)
                unitDialog?.setListener(object : ListDialog.OnItemChoseListener {
                    override fun itemChose(position: Int) {
                        // The chosen list index becomes the unit code. For example, choosing the
                        // third entry stores 2, which is read back under key "2".
                        goodsUnit?.goodsUnit = position
                        unitTv.text = AppPrefs.getSysGoods(this@GoodsUnitActivity, goodsUnit?.goodsUnit.toString())
                    }
                })
            }
            unitDialog?.show()
        }
        unitCommissionCountBtn.setOnClickListener {
            if (commissionTypeDialog == null) {
                val list = ArrayList<String>()
                list.add("无提成")
                list.add("固定金额")
                list.add("满额提成")
                commissionTypeDialog = ListDialog(this, list)
                commissionTypeDialog?.setListener(object : ListDialog.OnItemChoseListener {
                    override fun itemChose(position: Int) {
                        // Only the type and the row visibility change here. The stored
                        // freeCommission, commissionAmount and commissionMoney values are kept
                        // even when their rows are hidden.
                        goodsUnit?.commissionType = position
                        when (position) {
                            0 -> {
                                unitCommissionCount.text = "无提成"
                                unitCommissionAmountBtn.visibility = View.GONE
                                unitCommissionMoneyBtn.visibility = View.GONE
                                freeCommissionView.visibility = View.GONE
                            }
                            1 -> {
                                unitCommissionCount.text = "固定金额"
                                unitCommissionAmountBtn.visibility = View.GONE
                                unitCommissionMoneyBtn.visibility = View.VISIBLE
                                freeCommissionView.visibility = View.VISIBLE
                            }
                            2 -> {
                                unitCommissionCount.text = "满额提成"
                                unitCommissionAmountBtn.visibility = View.VISIBLE
                                unitCommissionMoneyBtn.visibility = View.VISIBLE
                                freeCommissionView.visibility = View.VISIBLE
                            }
                        }
                    }
                })
            }
            commissionTypeDialog?.show()
        }
        btnDel.setOnClickListener {
            // Code 1002 differs from RESULT_OK, so the caller can tell a delete from a save. Only
            // the position is sent back.
            ResultUtils.setResult(this@GoodsUnitActivity, 1002, "position" to position)
            finish()
        }
    }

    /**
     * One listener serves all four switches and picks the field by view id. A checked switch
     * stores 1 and an unchecked one stores 0.
     */
    override fun onCheckedChanged(view: CompoundButton, boolean: Boolean) {

        when (view.getId()) {
            R.id.unitFreeBtn -> goodsUnit?.allowFree = if (boolean) 1 else 0// 是否赠送
            R.id.unitTradeBtn -> {
                goodsUnit?.isTrade = if (boolean) 1 else 0
                // The trade and integral switches also show or hide their value rows, so a value
                // can only be entered while its flag is on.
                unitStockTradeBtn.visibility = if (boolean) View.VISIBLE else View.GONE
            }
            R.id.unitIntegralBtn -> {
                goodsUnit?.isIntegral = if (boolean) 1 else 0
                unitStockIntegralBtn.visibility = if (boolean) View.VISIBLE else View.GONE
            }
            R.id.freeCommissionBtn -> goodsUnit?.freeCommission = if (boolean) 1 else 0
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled input screen, or one with no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        val resultText = data.getStringExtra("resultText")
        if (requestCode == requestPrice) {// 单价
            // If parsing fails, the method returns before both the model and the text are updated,
            // so the two stay in step. Input "abc" keeps the old price, while "12.5" stores 12.5f
            // and shows "12.5".
            goodsUnit?.unitPrice = resultText.toFloatOrNull() ?: return
            unitPrice.text = resultText
        } else if (requestCode == requestStock) {// 库存数
            // Stock must be a whole number, so "2.5" is rejected and the old count stays.
            goodsUnit?.stockCount = resultText.toIntOrNull() ?: return
            unitStock.text = resultText
        } else if (requestCode == requestIntegral) {// 积分
            goodsUnit?.unitIntegral = resultText.toFloatOrNull() ?: return
            unitIntegralCount.text = resultText
        } else if (requestCode == requestTrade) {// 抵扣积分
            goodsUnit?.unitTrade = resultText.toFloatOrNull() ?: return
            unitTradeCount.text = resultText
        } else if (requestCode == requestCommissionAmount) {// 提成额
            goodsUnit?.commissionAmount = resultText.toFloatOrNull() ?: return
            unitCommissionAmount.text = resultText
        } else if (requestCode == requestCommissionMoney) {// 单品销售总额
            goodsUnit?.commissionMoney = resultText.toFloatOrNull() ?: return
            unitCommissionMoney.text = resultText
        }
    }

    /**
     * This is the "保存" button on the bar. It sends whatever the listeners have written into
     * goodsUnit, with no further checks at this step.
     */
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The edited unit goes back with its original position, so the caller can replace the
        // entry in place.
        ResultUtils.setResult(this@GoodsUnitActivity, RESULT_OK, "data" to goodsUnit, "position" to position)
        // Finishing delivers the result set above to the caller's onActivityResult.
        finish()
    }
}

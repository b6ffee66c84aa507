/*
 * Lets the user pick one unit of a goods item from a four-column grid, type a quantity, and pass
 * both to the listener before the dialog closes. It reuses the unit-choice layout but hides the
 * single Add button and shows the confirm and cancel row instead. The adapter's selectedPosition
 * holds the chosen unit, and picking a unit clears any quantity already typed.
 */
package org.selvivik.teahouse.ui.dialog.order

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.view.dialog.BaseCenterDialog

import kotlinx.android.synthetic.main.dialog_choice_unit.*

import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsUnit
import org.selvivik.teahouse.utils.AppPrefs

/**
 * 选择单位，填写数量
 */
class UnitCountDialog(context: Activity, mGoods: Goods, onPlaceAdd: UnitCountDialog.OnCountConfirmListener) : BaseCenterDialog(context, R.style.Dialog_center) {

    interface OnCountConfirmListener {
        fun onCountConfirmed(unit: GoodsUnit, count: Int)
    }

    init {
        _setContentView(R.layout.dialog_choice_unit, false)

        val goodsUnitList = mutableListOf<GoodsUnit>()
        goodsUnitList.addAll(mGoods.unitList)

        val adapter = UnitCountAdapter()
        rvList.setHasFixedSize(true)
        rvList.layoutManager = GridLayoutManager(this.context, 4)
        rvList.adapter = adapter

        btnAdd.visibility = View.GONE
        llButton.visibility = View.VISIBLE

        tvName.text = mGoods.goodsName
        // Focus here, together with the visible soft-input mode set at the end, opens the keyboard
        // when the dialog shows.
        tvCount.requestFocus()
        // unitList must be non-empty, or this index throws.
        fillUnitInfo(goodsUnitList[0])
        adapter.setNewData(goodsUnitList)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val unit = adapter.getItem(position) as GoodsUnit
            tvPrice.text = unit.unitPrice.toString()
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            fillUnitInfo(unit)
        })

        btnCancel.setOnClickListener { dismiss() }
        btnConfirm.setOnClickListener {
            // Empty input gets its own message before the number is parsed.
            if (StringUtils.isEmpty(tvCount.text.toString())) {
                Toast.makeText(mContext, "请输入数量", Toast.LENGTH_SHORT).show()
            } else {
                // toIntOrNull gives null for non-digits or values past Int range, e.g. "abc" or
                // "99999999999". Those and any value of 0 or less get the second message.
                val count = tvCount.text.toString().toIntOrNull()
                if (count == null || count <= 0) {
                    Toast.makeText(mContext, "数量必须大于0", Toast.LENGTH_SHORT).show()
                } else {
                    // selectedPosition is 0 until the user taps a unit, so the first unit is used
                    // by default.
                    val unit = adapter.getItem(adapter.selectedPosition) as GoodsUnit
                    onPlaceAdd.onCountConfirmed(unit, count)
                    dismiss()
                }
            }
        }
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun fillUnitInfo(unit: GoodsUnit) {
        tvPrice.text = unit.unitPrice.toString()
        // The quantity is cleared on every unit change, so it must be typed again for the new
        // unit.
        tvCount.setText("")
    }

    private class UnitCountAdapter : BaseQuickAdapter<GoodsUnit, BaseViewHolder>(R.layout.list_item_dialog_unit) {

        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: GoodsUnit) {
            // Renders the same way as the adapter in ChoiceUnitDialog: an AppPrefs label, with
            // only the cell at selectedPosition checked.
            helper.setText(R.id.cbName, AppPrefs.getSysGoods(mContext, item.goodsUnit.toString()))
                    .setChecked(R.id.cbName, this.selectedPosition == helper.layoutPosition)
        }
    }
}

/*
 * Shows a goods item's units in a four-column grid, lets the user pick one, and hands the picked
 * unit to the listener each time Add is pressed, leaving the dialog open. The adapter's
 * selectedPosition is the shared state: item clicks set it and redraw the grid, and the Add
 * handler reads it back to find the unit. fillUnitInfo shows the unit's price and placeCount.
 */
package org.selvivik.teahouse.ui.dialog.order

import android.app.Activity
import android.support.v7.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.view.dialog.BaseCenterDialog

import kotlinx.android.synthetic.main.dialog_choice_unit.*

import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsUnit
import org.selvivik.teahouse.utils.AppPrefs

class ChoiceUnitDialog(context: Activity, mGoods: Goods, onPlaceAdd: ChoiceUnitDialog.OnPlaceAddListener) : BaseCenterDialog(context, R.style.Dialog_center) {

    interface OnPlaceAddListener {
        fun onUnitAdded(unit: GoodsUnit)
    }

    init {
        _setContentView(R.layout.dialog_choice_unit, false)

        // The adapter gets its own list, separate from mGoods.unitList.
        val goodsUnitList = mutableListOf<GoodsUnit>()
        goodsUnitList.addAll(mGoods.unitList)

        val adapter = UnitAdapter()
        rvList.setHasFixedSize(true)
        rvList.layoutManager = GridLayoutManager(this.context, 4)
        rvList.adapter = adapter

        tvName.text = mGoods.goodsName
        // The count field is display-only here and just shows the unit's placeCount.
        tvCount.isEnabled = false
        // unitList must be non-empty, or this index throws; the first unit matches the adapter's
        // initial selectedPosition of 0.
        fillUnitInfo(goodsUnitList[0])
        adapter.setNewData(goodsUnitList)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val unit = adapter.getItem(position) as GoodsUnit
            tvPrice.text = unit.unitPrice.toString()
            adapter.selectedPosition = position
            // Rebinding every cell is what unchecks the previously selected unit.
            adapter.notifyDataSetChanged()
            fillUnitInfo(unit)
        })

        btnAdd.setOnClickListener {
            val unit = adapter.getItem(adapter.selectedPosition) as GoodsUnit
            onPlaceAdd.onUnitAdded(unit)
            // Reading placeCount again after the listener runs shows any count the listener has
            // changed.
            fillUnitInfo(unit)
        }
    }

    private fun fillUnitInfo(unit: GoodsUnit) {
        tvPrice.text = unit.unitPrice.toString()
        tvCount.setText(unit.placeCount.toString())
    }

    private class UnitAdapter : BaseQuickAdapter<GoodsUnit, BaseViewHolder>(R.layout.list_item_dialog_unit) {

        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: GoodsUnit) {
            // The label is looked up through AppPrefs by the unit code as a string, and only the
            // cell at selectedPosition is checked.
            helper.setText(R.id.cbName, AppPrefs.getSysGoods(mContext, item.goodsUnit.toString()))
                    .setChecked(R.id.cbName, this.selectedPosition == helper.layoutPosition)
        }
    }
}

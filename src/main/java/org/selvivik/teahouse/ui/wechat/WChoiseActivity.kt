/*
 * Lets the user pick tables, goods or services (intent "type" 0, 1 or 2) from a list loaded for
 * one categoryId, then submits the chosen ids to that category. The title, the loader and the save
 * call all branch on choiseType, so the extras read in initPresenter must be set first. Selection
 * lives as adapter positions in ChoiseAdapter.selectedPositions. Row clicks and the select-all box
 * change it, then redraw the list with notifyDataSetChanged. The right bar button turns the
 * positions into a comma-separated id string and calls the matching CardApi join method. After the
 * success dialog is dismissed, the activity returns RESULT_OK.
 */
package org.selvivik.teahouse.ui.wechat

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.showLoadingDialog
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.NetRequest

class WChoiseActivity : BaseListActivity<Any>() {

    /**
     * 0 means tables, 1 goods, 2 services. Any other value sets no title, loads nothing and sends
     * no save request.
     */
    private var choiseType = 0
    private lateinit var categoryName : String
    private var categoryId = 0
    private lateinit var choiseAdapter : ChoiseAdapter

    override fun getResId(): Int =R.layout.activity_w_choise

    override fun initBar() {
        // The title depends on choiseType having already been read from the intent.
        when (choiseType) {
            0 -> {
                setTitle("选择台桌")
            }
            1 -> {
                setTitle("选择商品")
            }
            2 -> {
                setTitle("选择服务")
            }
        }
        setBarLeftRes(R.drawable.return_back)
        // The right bar button is handled by barRightClick, which calls saveChoices.
        setBarRightRes("保存")
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun createAdapter(): BaseQuickAdapter<Any, BaseViewHolder> {
        choiseAdapter = ChoiseAdapter()
        return choiseAdapter
    }

    override fun initPresenter() {
        // A missing extra defaults to 0, which selects tables.
        choiseType = intent.getIntExtra("type",0)
        // The categoryName extra must be present. A missing one yields null, which Kotlin rejects
        // when assigning it to this non-null property.
        categoryName =  intent.getStringExtra("categoryName")
        categoryId =  intent.getIntExtra("categoryId",0)
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        saveChoices()
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initView(p0: Bundle?) {
        super.initView(p0)
        // Checking the box selects every position from 0 to itemCount-1. Unchecking clears all
        // picks, including ones made row by row.
        findViewById<CheckBox>(R.id.cbAll).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                choiseAdapter.selectedPositions.addAll( 0 until choiseAdapter.itemCount)
            }else{
                choiseAdapter.selectedPositions.clear()
            }
            choiseAdapter.notifyDataSetChanged()
        }
        // A row click toggles that position in or out of the selection, then redraws so the
        // checkboxes follow.
        adapter.setOnItemClickListener { _, view, position ->
            if (choiseAdapter.selectedPositions.contains(position)){
                choiseAdapter.selectedPositions.remove(position)
            }else{
                choiseAdapter.selectedPositions.add(position)
            }
            choiseAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvTitle).text = categoryName
        // Loading starts only after both listeners are attached.
        loadChoices()
    }

    /**
     * Each branch fetches the list for categoryId and hands it to setData. A loading dialog is
     * shown in onStart and hidden in onFinish.
     */
    private fun loadChoices(){
        when (choiseType) {
            0 -> {
                CardApi.getTablesList(this,categoryId,object : NetRequest.ResultCallback<List<Table>>(){
                    override fun onSuccess(t: List<Table>) {
                        setData(t)
                    }

                    // Errors are ignored, so a failed load leaves the list as it was once onFinish
                    // closes the dialog.
                    override fun onError(e: Throwable) {
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                        hideDialog()
                    }

                })
            }
            1 -> {
                CardApi.getGoodsList(this,categoryId,object : NetRequest.ResultCallback<List<Goods>>(){
                    override fun onSuccess(t: List<Goods>) {
                        setData(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                        hideDialog()
                    }

                })
            }
            2 -> {
                CardApi.getServicesList(this,categoryId,object : NetRequest.ResultCallback<List<Service>>(){
                    override fun onSuccess(t: List<Service>) {
                        setData(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                        hideDialog()
                    }

                })
            }
        }
    }

    /**
     * An empty selection shows a toast and sends no request. Otherwise the positions become ids:
     * picking positions 0 then 2 over tables with ids 7 and 9 gives "7,9". mutableSetOf keeps
     * insertion order, so ids follow click order, and select-all gives ascending order.
     */
    private fun saveChoices() {
        if (choiseAdapter.selectedPositions.isEmpty()) {
            Toast.makeText(this,"请先选择",Toast.LENGTH_SHORT).show()
            return
        }
        val ids = choiseAdapter.selectedPositions.joinToString(",") {
            val any = choiseAdapter.getItem(it)
            // An item of any other type adds an empty string, which leaves an empty slot between
            // commas.
            when (any) {
                is Table -> any.tableId.toString()//id
                is Goods -> any.goodsId.toString()//id
                is Service -> any.serviceId.toString()//id
                else -> {
                    ""
                }
            }

        }
        when (choiseType) {
            0 -> {
                // RESULT_OK is set and the screen finished only after the user dismisses the
                // success dialog, so the caller sees the result at that point.
                CardApi.joinTables(this,categoryId,ids,object : NetRequest.ResultCallback<JsonObject>(){
                    override fun onSuccess(t: JsonObject) {
                        showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    }

                    // On failure an error dialog is shown and the activity stays open with its
                    // selection intact for another try.
                    override fun onError(e: Throwable) {
                        showErrorDialog("保存失败")
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                    }

                })
            }
            1 -> {
                CardApi.joinGoods(this,categoryId,ids,object : NetRequest.ResultCallback<JsonObject>(){
                    override fun onSuccess(t: JsonObject) {
                        showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    }

                    override fun onError(e: Throwable) {
                        showErrorDialog("保存失败")
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                    }
                })
            }
            2 -> {
                CardApi.joinServices(this,categoryId,ids,object : NetRequest.ResultCallback<JsonObject>(){
                    override fun onSuccess(t: JsonObject) {
                        showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    }

                    override fun onError(e: Throwable) {
                        showErrorDialog("保存失败")
                    }

                    override fun onStart() {
                        showLoadingDialog(this@WChoiseActivity)
                    }

                    override fun onFinish() {
                    }
                })
            }
        }
    }


    /**
     * Binds each row's name from a Table, Goods or Service item. The check box is ticked when the
     * row's layout position is in selectedPositions. Items of any other type are left unbound.
     */
    class ChoiseAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.list_item_w_choise) {
        /**
         * Holds positions, not ids. The activity changes this set directly, and saveChoices maps
         * it back to items through getItem.
         */
        var selectedPositions: MutableSet<Int> = mutableSetOf<Int>()

        override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is Table) {
            helper.setText(R.id.name,item.tableName)
            .setChecked(R.id.check,selectedPositions.contains(helper.layoutPosition))
        } else if (item is Goods) {
            helper.setText(R.id.name,item.goodsName)
            .setChecked(R.id.check,selectedPositions.contains(helper.layoutPosition))
        } else if (item is Service) {
            helper.setText(R.id.name,item.serviceName)
            .setChecked(R.id.check,selectedPositions.contains(helper.layoutPosition))
        }
    }
    }
}

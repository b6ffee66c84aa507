/*
 * Shows one expenditure's header fields and its item lines, and lets the user delete it.
 * initPresenter reads the expenditure id from the launching intent. initView binds
 * ExpendDetailAdapter to the recycle list and calls loadDetail, whose response fills the header
 * views and the adapter. The bar's right button opens a confirmation dialog whose second action
 * runs deleteExpend, and a successful delete finishes with RESULT_OK so that ExpendActivity
 * reloads its list.
 */
package org.selvivik.teahouse.ui.expend

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.extensions.showLoadingDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_expend_detail.*
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Expend
import org.selvivik.teahouse.entity.ExpendItem
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.NetRequest

@SuppressLint("")
class ExpendInfoActivity : BaseActivity() {

    private lateinit var adapter: ExpendDetailAdapter
    /**
     * This stays 0 until initPresenter runs, and also stays 0 when the intent has no such extra.
     */
    private var expendId = 0

    override fun getResId() = R.layout.activity_expend_detail

    override fun hasBar() = true

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initPresenter() {
        expendId = intent.getIntExtra("", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = ExpendDetailAdapter()
        recycle.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycle)
        // A detail page is not paged, so load-more is turned off when the items don't fill the
        // screen.
        adapter.disableLoadMoreIfNotFullPage()
        recycle.addItemDecoration(ListDividerDecoration(this, 1))
        loadDetail()
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The dialog asks whether to delete and warns that only the current shift's expenditures
        // can be deleted, and not after the shift is handed over. The first action only dismisses,
        // and only the second calls deleteExpend.
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("确定要删除吗?")
            .setMessage("只能删除当前班次支出,交班后无法删除.")
            .addAction("") { dialog, _ -> dialog.dismiss() }
            .addAction(0, "", 2) { dialog, _ ->
                deleteExpend()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun loadDetail() {
        // The loading dialog shown in onStart is hidden in onFinish.
        ShopApi.getPayoutItems(this, expendId, object : NetRequest.ResultCallback<Expend>() {
            override fun onStart() {
                this@ExpendInfoActivity.showLoadingDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(result: Expend) {
                expendDetailUserName.text = "${result.dutyName}"
                expendDetailSum.text = "${String.format("", result.orderMoney)}"
                expendDetailTime.text = result.detailTime
                // setNewData replaces any items shown before.
                adapter.setNewData(result.rows)
            }

            override fun onError(e: Throwable) {
                // A failed load closes the screen without setting a result, so the caller does not
                // reload.
                finish()
            }
        })
    }

    private fun deleteExpend() {
        ShopApi.deletePayout(this, expendId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                this@ExpendInfoActivity.showLoadingDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(result: JsonObject) {
                // The result is set only when the user dismisses the success dialog.
                // ExpendActivity then gets RESULT_OK for request 9002 and refreshes.
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                // On failure the screen stays open with the same expendId, so the user can try the
                // delete again.
                showErrorDialog("")
            }

        })
    }

    /**
     * Binds each ExpendItem's itemName and itemMoney into one list_item_expend_detail row.
     */
    inner class ExpendDetailAdapter : BaseQuickAdapter<ExpendItem, BaseViewHolder>(R.layout.list_item_expend_detail) {

        override fun convert(helper: BaseViewHolder, item: ExpendItem) {
            helper.setText(R.id.expendDetailItemName, item.itemName)
                .setText(R.id.expendDetailItemPrice, "${String.format("", item.itemMoney)}")
        }
    }
}

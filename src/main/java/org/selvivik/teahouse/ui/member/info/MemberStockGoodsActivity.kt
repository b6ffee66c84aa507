/*
 * Lists the change history of one stock entry under a header showing the goods name and current
 * count from the launching intent. loadHistory fetches the records for stockId, passes them to
 * setData and ends the refresh in onFinish. The button opens MemberModifyActivity with type 2 and
 * the current count. When it comes back with RESULT_OK and a new "value", the header is updated,
 * the history is reloaded and RESULT_OK is passed on to the caller.
 */
package org.selvivik.teahouse.ui.member.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import kotlinx.android.synthetic.main.activity_member_balance.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberStockHistory
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest

class MemberStockGoodsActivity : BaseListActivity<MemberStockHistory>(),
        SwipeRefreshLayout.OnRefreshListener {


    override fun createAdapter() = MemberStockHistoryAdapter()

    override fun hasBar() = true
    override fun hasRefresh() = true

    override fun getResId() = R.layout.activity_member_balance

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }


    override fun initBar() {
        super.initBar()
        title = intent.getStringExtra("name")
        setBarLeftRes(R.drawable.return_back)
    }

    /**
     * stockCount starts from the intent and is replaced after each successful edit, so a later
     * edit starts from the latest value.
     */
    private var stockCount = 0
    private var stockId: Int  = 0
    private var memberId = 0

    override fun initPresenter() {
        stockCount = intent.getIntExtra("stockCount", 0)
        stockId = intent.getIntExtra("stockId", 0)
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        doRefresh()
        tvLabel.text = intent.getStringExtra("name")
        memberInfoBalance.text = stockCount.toString()
        btnMemberBalance.setOnClickListener {
            // The count goes as a string under "value", the same key the result is read back from
            // in onActivityResult.
            startActivityForResult<MemberModifyActivity>(9001, "type" to 2, "memberId" to memberId, "stockId" to stockId, "value" to stockCount.toString())
        }
    }


    override fun onRefresh() {
        loadHistory()
    }

    fun loadHistory(){
        MemberApi.fetchStockHistory(this, stockId, object : NetRequest.ResultCallback<List<MemberStockHistory>>() {
            @SuppressLint("")
            override fun onSuccess(t: List<MemberStockHistory>) {
                setData(t);
            }

            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            // Errors are dropped, leaving the previous history on screen.
            override fun onError(t: Throwable) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && data != null){
            // Expects "value" to hold a decimal integer string; for "12" the header shows 12 and
            // the history is fetched again.
            stockCount = data.getStringExtra("value").toInt()
            memberInfoBalance.text = stockCount.toString()
            doRefresh()
            // MemberStockActivity refreshes on RESULT_OK, so its listed count follows this change.
            setResult(Activity.RESULT_OK)
        }
    }


    class MemberStockHistoryAdapter : BaseQuickAdapter<MemberStockHistory, BaseViewHolder>(
            R.layout.list_item_member_balance) {

        var selectedPosition: Int  = 0;

        /**
         * Every row first gets user name and creation time, with the divider and description
         * hidden because views are reused; stockType then picks the count text.
         */
        override fun convert(helper: BaseViewHolder, item: MemberStockHistory) {
            helper.setText(R.id.editCreateTime, "" + item.userName + " " + item.createTime)
                    .setGone(R.id.tvLine, false)
                    .setGone(R.id.editCncrete, false)

            when (item.stockType) {
                // Type 0 is a decrease: a count of 3 reads "-3" and the old value stays blank.
                0 -> {
                    helper.setText(R.id.editOperate, "")
                            .setText(R.id.tvNew, "-" + item.stockCount)
                            .setText(R.id.tvOld, "")
                }
                // Type 1 is an increase, so the same count reads "+3".
                1 -> {
                    helper.setText(R.id.editOperate, "")
                            .setText(R.id.tvNew,"+" + item.stockCount )
                            .setText(R.id.tvOld, "")
                }
                // Type 2 shows before and after: beginCount 10 and endCount 7 put 10 in the old
                // slot and 7 in the new one.
                2 -> {
                    helper.setText(R.id.editOperate, "")
                            .setText(R.id.tvNew, item.endCount.toString())
                            .setText(R.id.tvOld, "" + item.beginCount)
                    // The description and its divider show only for non-empty text; in all other
                    // cases they stay hidden.
                    if(item.recordDesc != null && item.recordDesc.isNotEmpty()){
                        helper.setVisible(R.id.tvLine, true)
                                .setVisible(R.id.editCncrete, true)
                                .setText(R.id.editCncrete, item.recordDesc)
                    }
                }
            }
        }
    }

}

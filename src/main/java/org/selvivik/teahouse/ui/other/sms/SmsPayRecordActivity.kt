/*
 * Shows the shop's SMS purchase history as a paged list. Swipe-to-refresh and load-more both go
 * through loadRecords with the shared page field, and onRefresh first resets that field to 1. Each
 * page of results is passed to setData, and refreshDone runs after every request, whether it
 * succeeds or fails.
 */
package org.selvivik.teahouse.ui.other.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.POrder
import org.selvivik.teahouse.net.SmsApi
import org.selvivik.teahouse.net.util.NetRequest

/**
 * 描述：短信充值记录
 */
@SuppressLint("SetTextI18n")
class SmsPayRecordActivity : BaseListActivity<POrder>(), SwipeRefreshLayout.OnRefreshListener {

    override fun initBar() {
        title = "短信充值记录"
        setBarLeftRes(R.drawable.return_back)
    }

    inner class PayRecordAdapter : BaseQuickAdapter<POrder, BaseViewHolder>(R.layout.list_item_sms_record) {
        override fun convert(helper: BaseViewHolder, item: POrder) {
            // Each row shows the record's updateTime, then the SMS count and amount on two lines.
            helper.setText(R.id.tvDate, item.updateTime)
                    .setText(R.id.tvMessage, "${item.smsCount}条\n${item.orderMoney}元")
        }
    }

    override fun createAdapter(): BaseQuickAdapter<POrder, BaseViewHolder> = PayRecordAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = ListDividerDecoration(this, 1)

    override fun initPresenter() {
    }

    override fun hasBar(): Boolean = true
    override fun hasRefresh(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        // Load-more calls loadRecords with the current page and does not reset it as a refresh
        // does.
        enableLoadMore(BaseQuickAdapter.RequestLoadMoreListener { loadRecords() })
        doRefresh()
    }

    override fun onRefresh() {
        // Resetting to 1 makes a refresh fetch from the first page again.
        page = 1
        loadRecords()
    }

    private fun loadRecords() {
        SmsApi.getSmsRuleBuyRecords(this, page, object : NetRequest.ResultCallback<List<POrder>>() {
            // Placed in onFinish so the refresh indicator also stops when the request fails.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            override fun onSuccess(data: List<POrder>) {
                setData(data)
            }

            override fun onError(e: Throwable) {
                // errors are ignored here
            }
        })
    }
}

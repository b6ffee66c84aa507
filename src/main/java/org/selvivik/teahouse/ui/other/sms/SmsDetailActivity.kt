/*
 * Lists SMS send records for a date range in a paged list with pull-to-refresh. It shows either
 * failed or sent messages, depending on the status extra. initPresenter reads the search range and
 * status from the intent, and initView wires refresh and load-more to fetchData and starts the
 * first load. fetchData requests one page for the current status and range, hands the rows to the
 * list and writes a total into the label. initUi builds the layout in code: a description that
 * depends on status, then a header, then the list.
 */
package org.selvivik.teahouse.ui.other.sms

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.PageVo
import org.selvivik.teahouse.entity.SmsDetail
import org.selvivik.teahouse.net.SmsApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.vo.SmsSearchVo

@SuppressLint("SetTextI18n")
class SmsDetailActivity : BaseListActivity<SmsDetail>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled from the "data" extra in initPresenter; because it is lateinit, reading it before
     * that assignment throws.
     */
    private lateinit var vo: SmsSearchVo
    // 2 lists failed messages, 3 lists sent ones
    private var status: Int = 2

    override fun initBar() {
        title = if (status == 2) "短信发送失败记录" else "短信发送记录"
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createAdapter(): BaseQuickAdapter<SmsDetail, BaseViewHolder> = SmsDetailAdapter()

    override fun hasRefresh(): Boolean = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = ListDividerDecoration(this, 1)

    override fun hasBar(): Boolean = true

    override fun initPresenter() {
        vo = intent.getSerializableExtra("data") as SmsSearchVo
        // A missing status extra falls back to 2, the failed-message list.
        status = intent.getIntExtra("status", 2)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        // Load-more reuses fetchData with the current page; refresh goes through onRefresh, which
        // first resets page to 1.
        enableLoadMore(BaseQuickAdapter.RequestLoadMoreListener { fetchData() })
        doRefresh()
        vo.run {
            // A single-day range shows one date. Otherwise both ends are joined, so beginTime A
            // and endTime B give "A 至 B".
            if (beginTime == endTime) {
                findViewById<TextView>(R.id.tvTime).run {
                    text = vo.beginTime
                }
            } else
                findViewById<TextView>(R.id.tvTime).run {
                    text = "$beginTime 至 $endTime"
                }
        }
    }

    override fun onRefresh() {
        // Resets paging so the next request fetches the first page.
        page = 1
        fetchData()
    }

    private fun fetchData() {
        // Requests one page for the current status and date range; refreshDone is called from
        // onFinish rather than onSuccess.
        SmsApi.getSmsReportDetail(this, status, vo.beginTime, vo.endTime, page, object : NetRequest.ResultCallback<PageVo<SmsDetail>>() {
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            override fun onSuccess(t: PageVo<SmsDetail>) {
                setData(t.rows)
                // The sent list shows successCount, and the failed list shows count.
                if (status == 3)
                    findViewById<TextView>(R.id.tvLabel).run {
                        text = "发送成功:${t.successCount}条"
                    }
                else findViewById<TextView>(R.id.tvLabel).run {
                    text = "发送失败:${t.count}条"
                }
            }

            // On error the list keeps whatever it showed before. A failed load-more steps the page
            // back and marks the footer failed, so tapping it asks for the same page again.
            override fun onError(e: Throwable) {
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            }

        })
    }

    private var headerView: View? = null

    override fun initUi(ctx: Context): View {
        return with(ctx) {
            verticalLayout {
                textView {
                    // The description text is picked from status: 2 selects the failed text, and
                    // any other value selects the sent text.
                    text = resources.getString(if (status == 2) R.string.sms_failed_desc else R.string.sms_ok_desc)
                    backgroundResource = R.color.white_ffffff
                    textColor = resources.getColor(R.color.grey_939394)
                    padding = dip(10)
                    textSize = 12f
                }.lparams(width = matchParent, height = wrapContent)
                headerView = include<View>(R.layout.list_item_header)
                recyclerView {
                    id = 2131297082
                    backgroundResource = R.color.grey_e5e5e5
                }
            }
        }
    }

    inner class SmsDetailAdapter : BaseQuickAdapter<SmsDetail, BaseViewHolder>(R.layout.list_item_sms_detail) {
        override fun convert(helper: BaseViewHolder, item: SmsDetail) {
            // Binds the member name, report time, phone and message body for each row.
            helper.setText(R.id.tvName, item.memberName)
                    .setText(R.id.tvTime, item.reportTime)
                    .setText(R.id.tvPhone, item.phone)
                    .setText(R.id.tvContent, item.content)
            // The message-count text is set only for rows whose sendStatus is 3.
            if (item.sendStatus == 3) {
                helper.setText(R.id.tvNumber, "发送${item.smsSize}条")
            }
        }

    }
}

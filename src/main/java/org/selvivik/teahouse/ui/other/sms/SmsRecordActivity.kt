/*
 * Shows SMS sending statistics per day for the date range in vo, plus a phone-number search that
 * runs in the toolbar's search action view. Both modes share one RecyclerView. While the search is
 * collapsed it shows SmsRecordAdapter, filled by loadRecords. Expanding the search swaps in
 * SmsDetailAdapter, filled page by page by loadDetails using q and page. onRefresh picks the
 * loader from the expansion state, and the header's tvTime and tvLabel are rewritten on every load
 * and every mode switch.
 */
package org.selvivik.teahouse.ui.other.sms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.DateHelper
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import kotlinx.android.synthetic.main.list_item_header.*

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.entity.PageVo
import org.selvivik.teahouse.entity.SmsDetail
import org.selvivik.teahouse.net.SmsApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.vo.SmsSearchVo

@SuppressLint("SetTextI18n")
class SmsRecordActivity : BaseListActivity<BaseVo>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the date range and type for the summary query; initView reads it, so initPresenter
     * must assign it first, and it is replaced only by an OK result from SmsSearchActivity.
     */
    private lateinit var vo: SmsSearchVo
    private var q: String = ""

    /**
     * Last summary response, kept so that collapsing the search can restore the success and
     * failure counts; null until loadRecords first succeeds.
     */
    private var pageResult: PageVo<BaseVo>? = null

    private lateinit var headView: View
    private lateinit var headTime: TextView
    private lateinit var searchBtn: View

    private lateinit var searchAdapter: SmsDetailAdapter

    /**
     * Pull-to-refresh reloads whichever mode is showing: the day summary for vo's range when
     * collapsed, or the first page of the current query when expanded.
     */
    override fun onRefresh() {
        searchMenu?.let {
            if (!it.isActionViewExpanded) {
                loadRecords()
            } else {
                // Resetting to 1 makes loadDetails replace the search list instead of appending to
                // it.
                page = 1
                loadDetails()
            }
        }
    }

    override fun hasBar() = true
    override fun hasRefresh() = true

    override fun createItemDecoration() = ListDividerDecoration(this, 1)

    override fun createAdapter() = SmsRecordAdapter()

    override fun initUi(ctx: Context): View = ctx.verticalLayout {

        // Looks like a search box, but it is only a tap target that expands the search action view
        // (wired in initView).
        searchBtn = linearLayout {
            textView {
                backgroundResource = R.drawable.gray_5dp_rectangle_selector
                textColor = resources.getColor(R.color.grey_939394)
                padding = dip(5)
                gravity = Gravity.CENTER
                text = "输入电话号码查询"
            }.lparams(width = matchParent) {
                margin = dip(10)
            }
        }

        // Shows the active range as begin and end dates; set in initView and again after a filter
        // result.
        headTime = textView {
            backgroundResource = R.color.grey_f3f4f5
            textColor = resources.getColor(R.color.black_323232)
            padding = dip(10)
            gravity = Gravity.CENTER
        }

        // The included header supplies tvTime and tvLabel, reached through the synthetic import;
        // tapping it opens the detail screen for the whole range.
        headView = include<View>(R.layout.list_item_header)

        recyclerView {
            id = 2131297082
            backgroundResource = R.color.grey_e5e5e5
        }
    }

    override fun initBar() {
        setTitle("短信发送记录")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("筛选")

        // The search menu item is hidden, so expansion is started from searchBtn rather than from
        // the toolbar.
        val searchView = searchMenu?.actionView as SearchView
        searchMenu?.isVisible = false

        searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Collapsing restores summary mode: it clears the search results, puts back the
            // summary adapter, re-enables the filter button, and redraws the counts from
            // pageResult, or blanks them if no summary has loaded.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchAdapter.setNewData(null)
                headTime.visibility = View.VISIBLE
                searchBtn.visibility = View.VISIBLE
                recycleView.adapter = adapter
                setBarRightRes("筛选")

                if (pageResult != null) {
                    tvTime.text = "发送成功:${pageResult?.successCount}条"
                    tvLabel.text = "发送失败:${pageResult?.failedCount}条"
                } else {
                    tvTime.text = ""
                    tvLabel.text = ""
                }

                return true
            }

            // Expanding hides the range and search box, blanks the right bar button so
            // barRightClick opens nothing, and clears the header until a search returns.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                headTime.visibility = View.GONE
                searchBtn.visibility = View.GONE
                recycleView.adapter = searchAdapter
                setBarRightRes("")
                tvTime.text = ""
                tvLabel.text = ""
                return true
            }
        })

        searchView.queryHint = "输入手机号"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // q is assigned on every submit, even an empty one, and loadDetails reads it for
                // refresh and load-more. Before the first submit it is empty.
                q = query
                // An empty submit clears the results without sending a request.
                if (StringUtils.isEmpty(query)) {
                    searchAdapter.setNewData(null)
                } else {
                    page = 1
                    loadDetails()
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    override fun initPresenter() {
        val calendar = DateHelper("yyyy-MM-dd")
        // The initial range runs from the first day of the current month to the helper's default
        // day, with type 0.
        vo = SmsSearchVo(0, calendar.firstDayOfMonth, calendar.defaultDay)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        setRefreshListener(this)
        // Starts the first load; since the search is collapsed at this point, onRefresh calls
        // loadRecords.
        doRefresh()

        headTime.text = "${vo.beginTime} 至 ${vo.endTime}"

        searchBtn.setOnClickListener {
            searchMenu?.expandActionView()
        }

        headView.setOnClickListener {
            startActivity<SmsDetailActivity>("status" to 2, "data" to vo)
        }

        // The local vo shadows the field; each row opens details for that single day, with the
        // begin and end both set to its day and type 2.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val vo = adapter.getItem(position) as BaseVo
            startActivity<SmsDetailActivity>(
                    "status" to 3,
                    "data" to SmsSearchVo(2, vo.day, vo.day))
        })

        searchAdapter = SmsDetailAdapter()
        searchAdapter.setEnableLoadMore(true)
        // Load-more increments page before loading, so the success branch in loadDetails appends
        // rather than replaces.
        searchAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { page++; loadDetails() }, recycleView)
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The filter screen opens only in summary mode; its result arrives in onActivityResult
        // under request code 9001.
        if (searchMenu?.isActionViewExpanded == false) {
            startActivityForResult<SmsSearchActivity>(9001, "data" to vo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code keeps the current vo and list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            vo = data?.getSerializableExtra("data") as SmsSearchVo
            headTime.text = "${vo.beginTime} 至 ${vo.endTime}"
            doRefresh()
        }
    }

    //获取短信发送统计数据
    private fun loadRecords() {
        SmsApi.instance.getSmsReportDays(this, vo.beginTime, vo.endTime, object : NetRequest.ResultCallback<PageVo<BaseVo>>() {
            override fun onSuccess(t: PageVo<BaseVo>) {
                setData(t.rows)
                // Cached so the collapse listener can redraw these counts after a search has
                // overwritten the header.
                pageResult = t
                tvTime.text = "发送成功:${t.successCount}条"
                tvLabel.text = "发送失败:${t.failedCount}条"
            }

            override fun onError(e: Throwable) {

            }

            // refreshDone sits in onFinish so the refresh indicator stops after both success and
            // error.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }
        })
    }

    //获取短信发送记录
    private fun loadDetails() {
        SmsApi.instance.searchSmsReport(this, page, q, object : NetRequest.ResultCallback<PageVo<SmsDetail>>() {
            override fun onSuccess(t: PageVo<SmsDetail>) {
                // Page 1 replaces the list, and later pages append, so page must be reset before
                // any new query.
                if (page == 1) {
                    searchAdapter.setNewData(t.rows)
                } else {
                    searchAdapter.addData(t.rows as Collection<SmsDetail>)
                }

                // Fewer than 10 rows marks the end. For example, 10 rows calls loadMoreComplete
                // and the next scroll asks for page + 1, while 7 rows calls loadMoreEnd and stops
                // paging.
                if (t.rows.size < 10) {
                    searchAdapter.loadMoreEnd()
                } else {
                    searchAdapter.loadMoreComplete()
                }

                // In search mode the header shows the queried number and its success and failure
                // totals.
                tvTime.text = q
                tvLabel.text = "发送成功${t.successCount}条 | 发送失败${t.failedCount}条"
            }

            override fun onError(e: Throwable) {
                // A failed search closes the whole screen, not just the search.
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }
        })
    }

    /**
     * One row per day, showing the date and that day's success count.
     */
    inner class SmsRecordAdapter : BaseQuickAdapter<BaseVo, BaseViewHolder>(R.layout.list_item_sms_record) {
        override fun convert(helper: BaseViewHolder, item: BaseVo) {
            helper.setText(R.id.tvDate, item.day)
                    .setText(R.id.tvLabel, "发送成功${item.successCount}条")
        }
    }

    inner class SmsDetailAdapter : BaseQuickAdapter<SmsDetail, BaseViewHolder>(R.layout.list_item_sms_detail) {
        /**
         * Only sendStatus 3 is shown as a success, in dark text; every other status is shown as a
         * failure in red.
         */
        override fun convert(helper: BaseViewHolder, item: SmsDetail) {
            helper.setText(R.id.tvTime, item.memberName)
                    .setText(R.id.tvDate, item.reportTime)
                    .setText(R.id.tvLabel, if (item.sendStatus == 3) "发送成功" else "发送失败")
                    .setTextColor(R.id.tvLabel, if (item.sendStatus == 3) Color.parseColor("#323232") else Color.RED)
                    .setText(R.id.tvPhone, item.phone)
                    .setText(R.id.tvContent, item.content)
        }
    }
}

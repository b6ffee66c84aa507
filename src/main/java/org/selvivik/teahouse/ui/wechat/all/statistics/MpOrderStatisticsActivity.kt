/*
 * Shows order counts per day for a date range as a list of animated bars, under a header that
 * holds a label and a total. initPresenter sets the default range, initView triggers a refresh,
 * and onRefresh calls loadData, which asks CardApi.getBookingFlow for the range. On success the
 * header total is filled and the rows go to the adapter, which scales every bar against the
 * largest count. The filter button opens a time-search screen whose result replaces the range and
 * type and reloads. Tapping a row opens the detail screen for that day.
 */
package org.selvivik.teahouse.ui.wechat.all.statistics

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.MenuItem
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.DateHelper
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.utils.formatDate
import kotlinx.android.synthetic.main.list_item_mp_table_statistics_header.*
import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BaseListVo
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.view.TextCornerProgressBar

class MpOrderStatisticsActivity : BaseListActivity<BaseVo>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Range type, matching the labels set in onActivityResult: 0 week, 1 month, 2 all time. It
     * starts at 1 to match the month range set in initPresenter.
     */
    private var searchType: Int = 1
    private lateinit var startDate: String
    private lateinit var endDate: String

    override fun initBar() {
        super.initBar()
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("筛选")
    }

    override fun initPresenter() {
        // startDate and endDate are lateinit, so they must be set here before any loadData call
        // reads them.
        val year = DateHelper("yyyy-MM-dd")
        startDate = year.firstDayOfMonth
        endDate = year.defaultDay
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // Sends the current range and type under the same keys that onActivityResult reads back.
        startActivityForResult<MpStatisticsTimeSearchActivity>(9001, "start" to startDate, "end" to endDate, "type" to searchType)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        // Turns off the list's item animations, since each bar runs its own animation in convert.
        recycleView.itemAnimator = null
        tvLabel.text = "当月累计点单数"
        doRefresh()
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val item = baseQuickAdapter.getItem(position)
            startActivity<MpOrderStatisticsDetailActivity>("time" to (item as BaseVo).time.formatDate("yyyy-MM-dd"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            startDate = data.getStringExtra("start")
            endDate = data.getStringExtra("end")
            // A missing type falls back to 0, which selects the weekly label. A value outside 0..2
            // leaves the label unchanged.
            searchType = data.getIntExtra("type", 0)
            when (searchType) {
                0 -> tvLabel.text = "当周累计点单数"
                1 -> tvLabel.text = "当月累计点单数"
                2 -> tvLabel.text = "累计点单数"
            }
            doRefresh()
        }
    }

    override fun onRefresh() {
        loadData()
    }

    fun loadData() {
        CardApi
                .getBookingFlow(this, startDate, endDate, object : NetRequest.ResultCallback<BaseListVo>() {
                    override fun onFinish() {
                        super.onFinish()
                        // Stops the pull-to-refresh state once the request finishes.
                        refreshDone()
                    }

                    // Errors are ignored, so the header count and list keep their previous values.
                    override fun onError(e: Throwable) {

                    }

                    override fun onSuccess(t: BaseListVo) {
                        // The header shows the response's total, not a sum computed from the rows.
                        tvCount.text = t.total.toString()
                        setData(t.rows)
                    }

                })
    }

    override fun createAdapter(): BaseQuickAdapter<BaseVo, BaseViewHolder> {
        return StatisticsAdapter()
    }

    override fun initUi(ctx: Context): View {
        return with(ctx) {
            verticalLayout {
                include<View>(R.layout.list_item_mp_table_statistics_header) {}
                // fixed view id for the list
                recyclerView {
                    id = 2131297082
                }
            }
        }
    }

    class StatisticsAdapter : BaseQuickAdapter<BaseVo, BaseViewHolder>(R.layout.list_item_mp_table_statistics) {
        /**
         * Row with the highest count, recomputed in setNewData. convert reads it with !!, so it
         * must be set before any row is bound.
         */
        private var maxVo: BaseVo? = null

        var maxIndex: Int = 0

        override fun convert(helper: BaseViewHolder, item: BaseVo) {
            helper.setText(R.id.tvTime, item.time.formatDate("MM-dd\nyyyy").toString())
            val rpBar = helper.getView<TextCornerProgressBar>(R.id.rpBar)
            // Progress is a percentage of the maximum. With a maximum of 40 and an item count of
            // 10 the bar animates from 0 to 25 over 2000 ms. A maximum of 0 keeps every bar at 0
            // and avoids dividing by zero.
            val animator = ValueAnimator.ofFloat(0f, if (maxVo!!.count == 0) 0f else item.count.toFloat() / maxVo!!.count * 100)
            animator.addUpdateListener {
                rpBar.progress = it.animatedValue as Float
            }
            animator.duration = 2000
            animator.start()
            rpBar.rightText = item.count.toString()
        }

        override fun setNewData(list: MutableList<BaseVo>?) {
            // The fold is seeded with the first row and switches only on a strictly larger count,
            // so ties keep the earliest row. For counts [3, 7, 7] it picks the second. A null or
            // empty list gives null.
            val maxVo = list?.fold(list.firstOrNull()) { acc, cur ->
                if (acc!!.count < cur.count) {
                    cur
                } else {
                    acc
                }
            }
            this.maxVo = maxVo
            // The maximum is stored before super.setNewData, so the rebinding that follows scales
            // against the new list.
            super.setNewData(list)
        }
    }
}

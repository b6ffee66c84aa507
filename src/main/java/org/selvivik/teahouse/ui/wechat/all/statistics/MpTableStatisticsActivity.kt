/*
 * Shows per-date reservation counts as animated progress bars, each scaled against the largest
 * count in the current list. The date range starts as the first day of the current month through
 * DateHelper's default day, with searchType 1. The toolbar's right button opens
 * MpStatisticsTimeSearchActivity with the current start, end and type. An OK result replaces all
 * three, updates the header label and reloads. Each refresh calls CardApi.getReserveFlow: its
 * total goes to tvCount, its rows go to the adapter, and the refresh indicator stops in onFinish.
 * Tapping a row opens MpTableStatisticsDetailActivity for that row's date.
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
import android.widget.LinearLayout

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

/**
 * 微信营销
 */
class MpTableStatisticsActivity : BaseListActivity<BaseVo>(), SwipeRefreshLayout.OnRefreshListener {
    /**开始日期**/
    private lateinit var startDate: String
    /**结束日期**/
    private lateinit var endDate: String
    /**
     * Range kind sent to and returned from the time search screen; in onActivityResult 0, 1 and 2
     * each choose a different header label, and any other value leaves the label unchanged.
     */
    private var searchType = 0
    override fun createAdapter(): BaseQuickAdapter<BaseVo, BaseViewHolder> {
        return TableStatisticsAdapter()
    }

    class TableStatisticsAdapter()
        : BaseQuickAdapter<BaseVo, BaseViewHolder>(R.layout.list_item_mp_table_statistics) {
        var selectedIndex = 0
        private var maxVo: BaseVo? = null
        /**
         * Recomputes the row with the largest count before the base class binds the list, so bars
         * are scaled against the current data; a null list leaves maxVo null.
         */
        override fun setNewData(list: MutableList<BaseVo>?) {
            maxVo = list?.maxBy { it.count }
            super.setNewData(list)
        }

        override fun convert(helper: BaseViewHolder, item: BaseVo) {
            helper.setText(R.id.tvDate, item.time.formatDate("MM-dd\nyyyy").toString())
            val rpBar = helper.getView<TextCornerProgressBar>(R.id.rpBar)
            // Fraction of the largest count: count 30 with a maximum of 120 gives 0.25, which is
            // animated up to 25 progress. A zero maximum gives 0 instead of dividing by zero. This
            // relies on maxVo having been set by setNewData.
            val percent = if (maxVo!!.count == 0) 0f else item.count.toFloat() / maxVo!!.count
            // Each bind starts a new two-second animation from 0, so a recycled row animates again
            // when it scrolls back into view.
            val value = ValueAnimator.ofFloat(0f, percent * 100)
            value.addUpdateListener { animation -> rpBar.progress = animation.animatedValue as Float }
            value.duration = 2000
            value.start()
            rpBar.setRightText(item.count.toString())
        }
    }

    override fun initUi(ctx: Context): View {
        return with(ctx) {
            verticalLayout {
                include<LinearLayout>(R.layout.list_item_mp_table_statistics_header)
                recyclerView {
                    id = R.id.recycleView
                }
            }
        }
    }

    override fun initBar() {
        super.initBar()
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("筛选")
    }

    override fun initPresenter() {
        // Both dates use the yyyy-MM-dd format; type 1 matches the monthly label set in initView.
        var dateHelper = DateHelper("yyyy-MM-dd")
        searchType = 1
        startDate = dateHelper.firstDayOfMonth
        endDate = dateHelper.defaultDay
    }


    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The request code 9001 is not checked on return; onActivityResult looks only at
        // resultCode.
        startActivityForResult<MpStatisticsTimeSearchActivity>(9001, Pair("start", startDate), Pair("end", endDate), Pair("type", searchType))
        overridePendingTransition(R.anim.push_top_in, 0)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        // Removes the RecyclerView's default item change animations; the per-row ValueAnimator is
        // the only animation left.
        recycleViewMain.itemAnimator = null
        tvLabel.text="当月累计预约台数"
        doRefresh()
        adapter.setOnItemClickListener { adapter, _, position ->
            val vo = adapter.getItem(position) as BaseVo
            // The date is passed as yyyy-MM-dd under "time"; the detail screen reads this extra
            // and sends it to getReserveDetail.
            startActivity<MpTableStatisticsDetailActivity>("time" to vo.time.formatDate("yyyy-MM-dd"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, including cancel, keeps the previous range and does not
        // reload.
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let {
                    startDate = it.getStringExtra("start")
                    endDate = it.getStringExtra("end")
                    searchType = it.getIntExtra("type", 0)
                    when (searchType) {
                        0 -> {
                            tvLabel.text="当周累计预约台数"
                        }
                        1 -> {
                            tvLabel.text="当月累计预约台数"
                        }
                        2->{
                            tvLabel.text="累计预约台数"
                        }
                    }
                    doRefresh()
                }
            }
        }
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun onRefresh() {
        loadStatistics()
    }

    /**
     * 加载数据
     */
    fun loadStatistics() {
        // On success, the total fills the header count and the rows replace the list. onFinish
        // runs after either outcome to stop the spinner. An error leaves the previous data on
        // screen.
        CardApi.getReserveFlow(this, startDate, endDate, object : NetRequest.ResultCallback<BaseListVo>() {
            override fun onSuccess(t: BaseListVo) {
                tvCount.text = t.total.toString()
                setData(t.rows)
            }

            override fun onError(e: Throwable) {

            }

            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

        })
    }
}

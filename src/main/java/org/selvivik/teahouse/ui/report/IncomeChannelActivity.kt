/*
 * Lists income totals per settlement channel for the time range passed in the launching intent,
 * and opens a detail screen when a channel is tapped. initPresenter must run first: it fills the
 * lateinit vo and the header label, which initView and fetchIncomeChannels both read. initView
 * then writes the header from vo and links pull-to-refresh to fetchIncomeChannels before calling
 * doRefresh. Results from IncomeReportApi.loadChannels go straight to setData, and the adapter
 * renders them.
 */
package org.selvivik.teahouse.ui.report

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import kotlinx.android.synthetic.main.list_item_header.*
import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.IncomeChannel
import org.selvivik.teahouse.net.IncomeReportApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class IncomeChannelActivity : BaseListActivity<IncomeChannel>() {

    /**
     * Text for the header's tvLabel, taken from the intent extra "incomeLabel".
     */
    private var incomeLabel = ""

    /**
     * Search criteria (duty, period type, begin and end time). It is used for the header, the
     * channel request and the extras of the detail screen.
     */
    private lateinit var vo: BaseTimeSearchVo

    /**
     * Each row shows the channel name in tvBottom and the amount in tvTop, with a yen sign and two
     * decimals, so 12.5 becomes "¥12.50".
     */
    inner class IncomeChannelAdapter : BaseQuickAdapter<IncomeChannel, BaseViewHolder>(R.layout.list_item_income_channel) {
        override fun convert(helper: BaseViewHolder, item: IncomeChannel) {
            helper.setText(R.id.tvBottom, item.typeName)
                    .setText(R.id.tvTop, "¥%.2f".format(item.money))
        }
    }

    override fun createAdapter(): BaseQuickAdapter<IncomeChannel, BaseViewHolder> {
        return IncomeChannelAdapter()
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initPresenter() {
        // Expects a serialized BaseTimeSearchVo under key "vo". The `as` cast fails if the extra
        // is absent or of another type.
        vo = intent.getSerializableExtra("vo") as BaseTimeSearchVo
        incomeLabel = intent.getStringExtra("incomeLabel")
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // vo.type decides how much of each time string is shown. Type 0 shows the first 10
        // characters of beginTime, 2 the first 7 and 3 the first 4. Types 1 and 4 show begin and
        // end (10 characters each) on two lines. Type 5 shows 16 characters of each, with "至今"
        // when endTime is empty. Other types leave the header blank. Each string must be at least
        // as long as its prefix, or substring throws.
        val dateDescription = when (vo.type) {
            0 -> vo.beginTime.substring(0,10)
            1 -> vo.beginTime.substring(0,10) + "\n" + vo.endTime.substring(0,10)
            2 -> vo.beginTime.substring(0,7)
            3 -> vo.beginTime.substring(0,4)
            4 -> vo.beginTime.substring(0,10) + "\n" + vo.endTime.substring(0,10)
            5 -> {
                val endTime = if(vo.endTime.isEmpty()) "至今" else vo.endTime.substring(0,16)
                vo.beginTime.substring(0,16) + "\n" + endTime
            }
            else -> ""
        }
        tvTime.text = dateDescription
        tvLabel.text = incomeLabel
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            fetchIncomeChannels()
        })
        // Tapping a row with no item does nothing. Otherwise the same vo, the channel name as
        // title, a total label built from the channel's money and its typeId go as extras to
        // IncomeDetailActivity.
        adapter.setOnItemClickListener { _, _, position ->
            val channel = adapter.getItem(position)
            if(channel == null) return@setOnItemClickListener
            val params = arrayListOf<Pair<String, Any?>> (
                "vo" to vo,
                "title" to channel.typeName,
                "incomeLabel" to ("共计: " + "¥%.2f".format(channel.money)),
                "channelTypeId" to channel.typeId
            )
            startActivity<IncomeDetailActivity>(*params.toTypedArray())
        }
        // Triggers the first load once the header and listeners are in place.
        doRefresh()
    }

    /**
     * The layout is built in code: the shared header (which holds tvTime and tvLabel) sits above a
     * RecyclerView with id R.id.recycleView.
     */
    override fun initUi(ctx: Context): View = with(ctx) {
        verticalLayout {
            include<View>(R.layout.list_item_header)
            recyclerView { id = R.id.recycleView }
        }
    }

    private fun fetchIncomeChannels() {
        // Requests channel totals for vo's duty, period type and range. On success the list is
        // handed to setData.
        IncomeReportApi.loadChannels(this, vo.dutyId,
            vo.type, vo.beginTime, vo.endTime,
            object :NetRequest.ResultCallback<List<IncomeChannel>>(){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: List<IncomeChannel>) {
                    setData(data)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Title bar with a fixed title and the back icon.
     */
    override fun initBar() {
        setTitle("结算渠道")
        setBarLeftRes(R.drawable.return_back)
    }
}

/*
 * Lists the reservations for one date received in the "time" extra. initPresenter stores that
 * date. initView shows it in the header and starts the first refresh. Each refresh calls
 * CardApi.getReserveDetail: the returned tables fill the adapter and the header label shows how
 * many there are, and onFinish ends the refresh indicator.
 */
package org.selvivik.teahouse.ui.wechat.all.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import kotlinx.android.synthetic.main.list_item_header.*
import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.ReserveTable
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.NetRequest

class MpTableStatisticsDetailActivity : BaseListActivity<ReserveTable>(), SwipeRefreshLayout.OnRefreshListener {
    /**时间**/
    private lateinit var time: String
    override fun createAdapter(): BaseQuickAdapter<ReserveTable, BaseViewHolder> {
        return TableDetailAdapter()
    }

    class TableDetailAdapter()
        : BaseQuickAdapter<ReserveTable, BaseViewHolder>(R.layout.list_item_mp_table_detail_statistics) {
        var selectedIndex = 0
        override fun convert(helper: BaseViewHolder, item: ReserveTable) {
            // Each row shows the reserving person, their phone and the table name; the table name
            // goes into the view with id tvTime.
            helper.setText(R.id.tvPerson, "客户: ${item.reservePerson}")
                .setText(R.id.tvPhone, "电话: ${item.reservePhone}")
                .setText(R.id.tvTime, item.tableName)
        }
    }

    override fun initUi(ctx: Context): View {
        return with(ctx) {
            verticalLayout {
                include<LinearLayout>(R.layout.list_item_header)
                recyclerView {
                    id = R.id.recycleView
                }
            }
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Adds a divider between list rows.
        return ListDividerDecoration(this, 1)
    }

    override fun initBar() {
        super.initBar()
        setTitle("预约台数")
        setBarLeftRes(R.drawable.return_back)
    }


    override fun initPresenter() {
        // time is lateinit, so reading it in initView or loadReservations before this assignment
        // throws.
        time = intent.getStringExtra("time")
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        // The request runs asynchronously, so setting tvTime after the call still fills the header
        // before any result arrives.
        doRefresh()
        tvTime.text = time
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun onRefresh() {
        loadReservations()
    }

    /**
     * 加载数据
     */
    fun loadReservations() {
        CardApi.getReserveDetail(this, time, object : NetRequest.ResultCallback<List<ReserveTable>>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: List<ReserveTable>) {
                setData(t)
                // The header label shows the number of returned rows; for example, three
                // reservations put 3 into the label.
                tvLabel.text = "有${t.size}个预约"
            }

            override fun onError(e: Throwable) {

            }

            // onFinish stops the refresh indicator whether the request succeeded or failed;
            // onError leaves the current list as it is.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

        })
    }
}

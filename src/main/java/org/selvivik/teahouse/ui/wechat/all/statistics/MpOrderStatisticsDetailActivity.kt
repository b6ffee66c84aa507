/*
 * Shows a refreshable list of Person records for one time value that the launching intent passes
 * under the "time" extra. initPresenter stores that value, and initView then shows it in tvTime,
 * registers the activity as refresh listener and calls doRefresh. onRefresh calls loadData, which
 * asks CardApi.getBookingDetail for the records, hands them to the base list, writes their count
 * into tvLabel and ends the refresh in onFinish. DetailAdapter binds each record into one row.
 */
package org.selvivik.teahouse.ui.wechat.all.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.utils.formatDate

import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Person
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.NetRequest

class MpOrderStatisticsDetailActivity:BaseListActivity<Person>(),
    SwipeRefreshLayout.OnRefreshListener {


    /**
     * Sent as the query to getBookingDetail and shown in tvTime; being lateinit, reading it before
     * initPresenter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var time: String

    override fun createAdapter(): BaseQuickAdapter<Person, BaseViewHolder> = MpOrderStatisticsDetailActivity.DetailAdapter()

    override fun initUi(ctx: Context): View {
        // Built in code: the included header layout sits above the list, and tvTime and tvLabel
        // are later looked up by id in this view tree.
        val view = ctx.verticalLayout {
            include<View>(R.layout.list_item_header) {

            }
            recyclerView {
                // The RecyclerView gets the id R.id.recycleView.
                id = R.id.recycleView

            }
        }

        return view
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, LinearLayoutManager.VERTICAL)
    }

    override fun initBar() {
        super.initBar()
        title = "点单数"

        setBarLeftRes(R.drawable.return_back)
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun initPresenter() {
        // The launcher must pass "time"; a missing extra yields null, which fails when assigned to
        // this non-null property.
        time = intent.getStringExtra("time")
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        doRefresh()

        val tvTime = findViewById<TextView>(R.id.tvTime)
        tvTime.text = time
    }

    override fun onRefresh() {
        loadData()
    }

    fun loadData() {
        CardApi.getBookingDetail(this, time, object : NetRequest.ResultCallback<List<Person>>() {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: List<Person>) {
                setData(t)
                val labelText = findViewById<TextView>(R.id.tvLabel)
                // The label carries the size of the returned list, so three records put 3 into the
                // text.
                labelText.text = "有" + t.size + "个点单"
            }

            override fun onFinish() {
                super.onFinish()
                // refreshDone ends the refreshing state begun by doRefresh or a swipe.
                refreshDone()
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    class DetailAdapter:BaseQuickAdapter<Person, BaseViewHolder>(R.layout.list_item_mp_table_detail_statistics){


        var mode:Int = 0


        override fun convert(helper: BaseViewHolder, item: Person) {
            // A null or empty personName falls back to a fixed placeholder name; createTime
            // formatted as HH:mm:ss goes into tvPhone, and count is followed by a fixed suffix in
            // tvConsumption.
            helper.setText(R.id.tvPerson, (if (item.personName.isNullOrEmpty()) "某某某" else item.personName)+"点单")
                    .setText(R.id.tvPhone, item.createTime.formatDate("HH:mm:ss"))
                    .setText(R.id.tvConsumption,"${item.count}个商品")
        }
    }
}

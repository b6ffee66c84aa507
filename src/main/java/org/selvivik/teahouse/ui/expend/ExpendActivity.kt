/*
 * Shows a paged, pull-to-refresh list of expenditure records for one shift and time range, with a
 * header for the range and one for the total. initPresenter seeds searchVo from the last shift
 * saved in AppPrefs. initView then wires the refresh and load-more listeners, both of which call
 * loadExpends, and starts the first refresh. loadExpends sends page and searchVo's fields to
 * ShopApi.getPayoutList and hands the rows to setData. The bar's right button opens
 * BaseTimeSearchActivity to edit searchVo, tapping a row opens ExpendInfoActivity, and
 * onActivityResult reloads the list when either returns RESULT_OK.
 */
package org.selvivik.teahouse.ui.expend

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Expend
import org.selvivik.teahouse.entity.ExpendPage
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.other.BaseTimeSearchActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("")
class ExpendActivity : BaseListActivity<Expend>() {

    /**
     * sumText shows the ymPayout total from the latest response; timeText shows searchVo's begin
     * and end times.
     */
    private lateinit var sumText: TextView
    private lateinit var timeText: TextView

    /**
     * The current filter, lateinit: it is set in initPresenter and replaced by the "vo" extra that
     * the time search screen sends back.
     */
    private lateinit var searchVo: BaseTimeSearchVo

    /**
     * Stacks the range label and then the total label above the list, each full width and wrapping
     * its height.
     */
    override fun initUi(ctx: Context): View = ctx.verticalLayout {
        timeText = textView {
            gravity = Gravity.CENTER
            backgroundResource = R.color.title_bg
            horizontalPadding = dip(10)
            rightPadding = dip(10)
            textColor = Color.WHITE
            textSize = 15f
        }.lparams(matchParent, wrapContent)

        sumText = textView {
            gravity = Gravity.CENTER
            backgroundResource = R.color.title_bg
            rightPadding = dip(10)
            textColor = Color.WHITE
            textSize = 15f
        }.lparams(matchParent, wrapContent)

        recyclerView {
            id = R.id.recycleView
        }

    }

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun createAdapter(): BaseQuickAdapter<Expend, BaseViewHolder> {
        return ExpendAdapter()
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The searchVo being sent lets the search screen start from the current filter, and
        // request code 9001 is what onActivityResult matches before it reads the edited filter
        // back.
        startActivityForResult<BaseTimeSearchActivity>(9001, "vo" to searchVo)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun initPresenter() {
        // The filter starts from the last shift's id and times saved in AppPrefs, so the first
        // load is limited to that shift.
        val defDuty = AppPrefs.getLastDutyId(this)
        val defBegin = AppPrefs.getLastDutyBegin(this)
        val defEnd = AppPrefs.getLastDutyEnd(this)
        searchVo = BaseTimeSearchVo(
            0,
            dutyId = defDuty,
            beginTime = defBegin,
            endTime = defEnd
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This reads the lateinit searchVo, so initPresenter must already have run, or Kotlin
        // throws UninitializedPropertyAccessException.
        timeText.text = "${searchVo.beginTime} - ${if (searchVo.endTime.isEmpty()) "" else searchVo.endTime}"

        setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh resets to page 1 so the list restarts from the top, while load-more
                // calls loadExpends with page left as it is.
                page = 1
                loadExpends()
            }
        })
        enableLoadMore(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadExpends()
            }
        })
        // The first load is started only after both listeners are registered.
        doRefresh()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // getItem returns null for a position outside the data, and the check skips the
                // tap in that case.
                val item = this@ExpendActivity.adapter.getItem(position)
                if (item != null) {
                    // The row's expandOrderId is passed as the extra that ExpendInfoActivity reads
                    // into expendId, under request code 9002.
                    startActivityForResult<ExpendInfoActivity>(9002, "" to item.expandOrderId)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as backing out, leave the list and filter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9001) {
                // If 9001 comes back OK with no data, nothing is reloaded.
                if (data != null) {
                    searchVo = data.getSerializableExtra("vo") as BaseTimeSearchVo
                    timeText.text = "${searchVo.beginTime} - ${if (searchVo.endTime.isEmpty()) "" else searchVo.endTime}"
                    doRefresh()
                }
            } else {
                // Any other request code returning OK, such as ExpendInfoActivity after a delete,
                // reloads with the current filter.
                doRefresh()
            }
        }
    }

    private fun loadExpends() {
        ShopApi.getPayoutList(this, page, searchVo.dutyId, searchVo.beginTime, searchVo.endTime,
            object : NetRequest.ResultCallback<ExpendPage>() {
                @SuppressLint("")
                override fun onSuccess(result: ExpendPage) {
                    // The total label is overwritten by every response, including load-more pages.
                    sumText.text = "${String.format("", result.ymPayout)}"
                    // rows is cast unchecked to List<Expend>, and its elements are not checked
                    // here.
                    setData(result.rows as List<Expend>)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    override fun hasBar() = true

    override fun hasRefresh() = true

    /**
     * Binds each Expend's incomeName, incomeMoney and detailTime into one list_item_expend row.
     */
    inner class ExpendAdapter : BaseQuickAdapter<Expend, BaseViewHolder>(R.layout.list_item_expend) {

        override fun convert(helper: BaseViewHolder, item: Expend) {
            helper.setText(R.id.expendItemName, item.incomeName)
                .setText(R.id.expendItemPrice, "${String.format("", item.incomeMoney)}")
                .setText(R.id.expendItemTime, item.detailTime)
        }
    }
}

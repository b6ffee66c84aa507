/*
 * Shows a paged, pull-to-refresh list of income records for one time range and filter set, all
 * taken from the launching Intent. initPresenter reads the search object and filter extras.
 * initView then fills the header, connects refresh and load-more to loadIncomeDetails, and starts
 * the first refresh. Each page returned by IncomeReportApi goes to setData, and
 * IncomeDetailAdapter draws each row according to its detailType. Tapping a row opens an order,
 * member or expense screen, and an OK result from the expense screen reloads the list and posts an
 * IncomeRefreshEvent.
 */
package org.selvivik.teahouse.ui.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import kotlinx.android.synthetic.main.list_item_header.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.IncomeDetail
import org.selvivik.teahouse.event.IncomeRefreshEvent
import org.selvivik.teahouse.net.IncomeReportApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity
import org.selvivik.teahouse.ui.expend.ExpendInfoActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class IncomeDetailActivity : BaseListActivity<IncomeDetail>() {

    /**
     * The included header provides tvTime and tvLabel, which initView fills; the RecyclerView gets
     * the id R.id.recycleView so it can be found by that id.
     */
    override fun initUi(ctx: Context):View {
        return with(ctx){
            verticalLayout{
                include<View>(R.layout.list_item_header)
                recyclerView{ id = R.id.recycleView }

            }
        }

    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, LinearLayoutManager.VERTICAL)
    }

    override fun initBar() {
        // The title comes straight from the "title" extra and is null when that extra is absent.
        title = intent.getStringExtra("title")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createAdapter(): BaseQuickAdapter<IncomeDetail, BaseViewHolder> {
        return IncomeDetailAdapter()
    }

    /**
     * Assigned in initPresenter, so initView and loadIncomeDetails may only run after it.
     */
    private lateinit var searchVo: BaseTimeSearchVo
    private var incomeTypes: String? = null
    /**
     * -1 is the value used when an extra is missing; these four flags go unchanged to the API, and
     * hasReduce and hasDiscount also choose the colour of the reduce and discount lines, where 1
     * selects the first colour.
     */
    private var hasReduce = -1
    private var hasDiscount = -1
    private var channelTypeId = -1
    private var isCredit = -1
    private var incomeLabel: String = ""

    override fun initPresenter() {
        // The cast throws if the "vo" extra is missing or holds another type.
        searchVo = intent.getSerializableExtra("vo") as BaseTimeSearchVo
        incomeTypes = intent.getStringExtra("incomeTypes")
        // Falls back to "" so that the adapter's split of showTypes never receives null.
        showTypes = if(intent.getStringExtra("showTypes")==null){""}else{intent.getStringExtra("showTypes")}
        incomeLabel=intent.getStringExtra("incomeLabel")
        hasReduce = intent.getIntExtra("hasReduce", -1)
        hasDiscount = intent.getIntExtra("hasDiscount", -1)
        channelTypeId = intent.getIntExtra("channelTypeId", -1)
        isCredit = intent.getIntExtra("isCredit", -1)
        // Indexed by the numeric pay-type code found in each item's incomes string.
        payWay = resources.getStringArray(R.array.pay_way)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Cuts the begin and end timestamps by the search type: 10 characters keep the date, 7
        // keep year and month, 4 keep the year, and 16 keep up to the minutes. Types 1 and 4 show
        // begin and end on two lines, and type 5 leaves the second line blank when endTime is
        // empty; any shorter string makes substring throw.
        val timeStr = when(searchVo.type){
            0 -> searchVo.beginTime.substring(0,10)
            1 -> searchVo.beginTime.substring(0,10) + "\n" + searchVo.endTime.substring(0,10)
            2 -> searchVo.beginTime.substring(0,7)
            3 -> searchVo.beginTime.substring(0,4)
            4 -> searchVo.beginTime.substring(0,10) + "\n" + searchVo.endTime.substring(0,10)
            5 -> searchVo.beginTime.substring(0,16) + "\n" + if(searchVo.endTime.isEmpty()){""}else{searchVo.endTime.substring(0,16)}
            else -> { "" }
        }
        tvTime.text = timeStr
        tvLabel.text = incomeLabel

        // Refresh resets page to 1 before loading, while load-more calls the same loader with the
        // current page value, so the page counter decides which page is fetched.
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            page = 1
            loadIncomeDetails()
        })
        enableLoadMore(BaseQuickAdapter.RequestLoadMoreListener {
            loadIncomeDetails()
        })
        // Chooses the target by detailType: 0 and 4 open the order by orderId with an empty table
        // name, 1 and 3 open the member by memberId, and 2 opens the expense screen with request
        // code 9001; any other type ignores the tap.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                when (it.detailType) {
                    0, 4 -> {
                        startActivity<OrderInfoActivity>("id" to it.orderId, "tableName" to "")
                    }
                    2 -> {
                        startActivityForResult<ExpendInfoActivity>(9001)
                    }
                    1, 3 -> {
                        startActivity<MemberInfoActivity>("memberId" to it.memberId)
                    }
                }
            }
        })

        // Performs the first load as soon as the listeners are in place.
        doRefresh()
    }

    /**
     * Only request 9001 returning RESULT_OK reloads the list, and the posted event lets any
     * subscriber refresh too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == 9001){
            doRefresh()
            EventBus.getDefault().post(IncomeRefreshEvent())
        }
    }

    /**
     * Sends the search range, every filter and the current page in a single call; a successful
     * list goes to setData, and onError leaves the list unchanged.
     */
    private fun loadIncomeDetails(){
        IncomeReportApi.searchOrders(this,searchVo.dutyId,searchVo.type,searchVo.beginTime,searchVo.endTime,
                incomeTypes,hasReduce, hasDiscount,channelTypeId,isCredit,page, object: NetRequest.ResultCallback<List<IncomeDetail>>(){
            @SuppressLint("")
            override fun onSuccess(result: List<IncomeDetail>) {
                setData(result)
            }
            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * Set in initPresenter before any row is bound, although it is declared here.
     */
    private var showTypes = ""
    /**
     * Declared inner so that convert can read showTypes, payWay, hasReduce and hasDiscount from
     * the activity.
     */
    inner class IncomeDetailAdapter : BaseQuickAdapter<IncomeDetail,BaseViewHolder>(R.layout.list_item_income_detail) {

        override fun convert(helper: BaseViewHolder, item: IncomeDetail) {

            // Builds tvBottom only for non-type-4 rows that have incomes, because type 4 sets
            // tvBottom itself further down.
            if(!item.incomes.isNullOrEmpty() && item.detailType!=4){
                // incomes is a comma-separated list of "code:amount" pairs; for example
                // "0:12.00,2:5.00" gives two lines, "payWay[0]: 12.00" and "payWay[2]: 5.00". Each
                // code must parse as an Int within payWay's range, or toInt or the array lookup
                // throws.
                val incomes = item.incomes.split(",")
                val sb = SpannableStringBuilder("")
                val moenyss = showTypes.split(",")
                incomes.forEachIndexed { index, s ->
                    val str = s.split(":")
                    val sbStr: CharSequence = "${payWay[str[0].toInt()]}: ${str[1]}"
                    val ss = SpannableString(sbStr)//SpannableString对象允许给其中的字符串附加各种Span对象。
                    // The colour depends on whether this code appears in the comma-separated
                    // showTypes. The match is on the exact string, so "1" does not match "10".
                    if(moenyss.contains(str[0])){
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    } else{
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    sb.append(ss)
                    // Puts a newline between entries but not after the last one, so reduce and
                    // discount text is added straight onto the final line.
                    if(index!=incomes.lastIndex){
                        sb.append("\n")
                    }
                }
                // Adds the reduce amount only when it is positive, coloured by whether hasReduce
                // is 1.
                if(item.reduceMoney>0){
                    val r = "${String.format("",item.reduceMoney)}"
                    val ss = SpannableString(r)//SpannableString对象允许给其中的字符串附加各种Span对象。
                    if(hasReduce==1){
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    } else{
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    sb.append(ss)

                }
                // Same rule for the discount amount, keyed on hasDiscount.
                if(item.discountMoney>0){
                    var r = "${String.format("",item.discountMoney)}"
                    val ss = SpannableString(r)//SpannableString对象允许给其中的字符串附加各种Span对象。
                    if(hasDiscount==1){
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    } else{
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    sb.append(ss)

                }


                helper.setText(R.id.tvBottom,sb)
            }
            // Fills the name, top-amount and description views; only types 0 to 4 set anything
            // here.
            when (item.detailType) {
                0 -> {
                    val right:CharSequence = "${String.format("",item.orderMoney)})"
                    val span = SpannableStringBuilder(right)
                    // Colours from index 5 up to, but not including, the trailing ")", so the
                    // closing bracket keeps the default colour; the text needs at least six
                    // characters.
                    span.setSpan(ForegroundColorSpan(Color.parseColor("")), 5, span.length-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    helper.setText(R.id.tvName,item.tableName).setText(R.id.tvNameDesc,span)
                            .setText(R.id.tvTop,String.format("",item.incomeMoney))
                            .setText(R.id.tvDesc,"${item.beginTime}${item.detailTime}")
                }
                else -> {
                    when (item.detailType) {
                        1 -> {
                            val left = item.memberName + ""
                            val span = SpannableStringBuilder(left)
                            // Starts the coloured span right after the member name, so only the
                            // appended suffix changes colour.
                            span.setSpan(ForegroundColorSpan(Color.parseColor("")), item.memberName.length, span.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            helper.setText(R.id.tvName,span).setText(R.id.tvNameDesc,"")
                                    .setText(R.id.tvTop, String.format("",item.incomeMoney))
                                    .setText(R.id.tvDesc, "${item.detailTime}")
                        }
                        2 -> {
                            helper.setText(R.id.tvName,"").setText(R.id.tvNameDesc,"")
                                    .setText(R.id.tvTop,String.format("",item.incomeMoney))
                                    .setText(R.id.tvDesc,"${item.detailTime}")
                        }
                        3 -> {
                            val right = item.memberName + ""
                            val span = SpannableStringBuilder(right)
                            span.setSpan(ForegroundColorSpan(Color.parseColor("")), item.memberName.length, span.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            helper.setText(R.id.tvName,span).setText(R.id.tvNameDesc,"")
                                    .setText(R.id.tvTop,String.format("",item.incomeMoney))
                                    .setText(R.id.tvDesc, "${item.detailTime}")
                        }
                        // Draws the same order line as type 0 and also writes "typeName:
                        // incomeMoney" into tvBottom, since the incomes block above skips this
                        // type.
                        4 -> {
                            val right:CharSequence = "${String.format("",item.orderMoney)})"
                            val span = SpannableStringBuilder(right)
                            span.setSpan(ForegroundColorSpan(Color.parseColor("")), 5, span.length-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)


                            val rightBottom:CharSequence = "${item.typeName}: ${String.format("",item.incomeMoney)}"
                            val spanBottom = SpannableStringBuilder(rightBottom)
                            spanBottom.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, spanBottom.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                            helper.setText(R.id.tvName,item.tableName).setText(R.id.tvNameDesc,span)
                                    .setText(R.id.tvTop,String.format("",item.incomeMoney))
                                    .setText(R.id.tvDesc,"${item.beginTime}${item.detailTime}")
                                    .setText(R.id.tvBottom,spanBottom)
                        }
                    }
                }
            }
        }
    }
    /**
     * Filled from the pay_way resource array in initPresenter.
     */
    private lateinit var payWay : Array<String>//支付方式显示
    /**
     * Tells the base list activity to show a title bar and enable swipe-to-refresh.
     */
    override fun hasBar() = true
    override fun hasRefresh() = true
}

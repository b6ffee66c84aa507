/*
 * Shows a member balance report as one list. loadMemberReport fetches a MemberReportTotal through
 * MemberApi, builds two MemberReportHeader summary rows followed by the report's PayRow rows, and
 * passes them to setData. MemberBalanceAdapter binds each item by its type. For each row it
 * animates a progress bar showing that row's share of totalBalance, a field that onSuccess fills
 * before calling setData. initView registers this activity as the refresh listener and calls
 * doRefresh; each onRefresh reloads the data and reinstalls the item click routing.
 */
package org.selvivik.teahouse.ui.member

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quarovia.library.ui.BaseListMuiteActivity
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberReportHeader
import org.selvivik.teahouse.entity.MemberReportTotal
import org.selvivik.teahouse.entity.PayRow
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.view.TextCornerProgressBar
import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * 会员余额分析界面
 */
class MemberBalanceAnalysisActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = MemberBalanceAdapter()

    override fun initUi(ctx: Context): View {
        return with(ctx) {
            recyclerView {
                id = R.id.recycleView
                leftPadding = dip(15)
                rightPadding = dip(15)
            }
        }
    }

    override fun hasBar() = true

    override fun initBar() {
        super.initBar()
        setTitle("我的会员")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {}

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        doRefresh()
    }

    override fun hasRefresh() = true

    /**
     * The click listener is set again on every refresh. A header of type 0 opens the consume
     * detail screen with a search object whose begin and end times are empty. Any other header
     * opens the member list with hasBalance set to 1. A PayRow opens the same list and also
     * filters by its cardId.
     */
    override fun onRefresh() {
        loadMemberReport()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                when (it) {
                    is MemberReportHeader -> {
                        if (it.type == 0) {
                            startActivity<MemberConsumeDetailActivitiy>("vo" to BaseTimeSearchVo(-1, detailType = 1, beginTime = "", endTime = ""))
                        } else {
                            startActivity<MemberListActivity>("hasBalance" to 1)
                        }
                    }
                    is PayRow -> {
                        startActivity<MemberListActivity>("cardId" to it.cardId, "hasBalance" to 1)
                    }
                }
            }
        }
    }

    /**
     * This starts at 0.0 and is replaced on every successful load. It is written before setData so
     * that convert divides each row against the latest total.
     */
    private var totalBalance: Double = 0.0

    /**
     * onError is empty, so a failed request leaves the current list as it is.
     */
    private fun loadMemberReport() {
        object : NetRequest.ResultCallback<MemberReportTotal>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: MemberReportTotal) {
                val list: MutableList<MultiItemEntity> = ArrayList()

                totalBalance = t.balance

                // The adapter reads money and money2 from the type 0 header (recharge and gift
                // totals) and count and money from the type 1 header (member count and total
                // balance).
                list.add(MemberReportHeader(0, t.rechargeMoney, 0, t.giftMoney))
                list.add(MemberReportHeader(t.total, t.balance, 1))

                // The first and last rows are flagged so the adapter rounds only the outer
                // corners, making the rows look like one card; a single row gets both flags. The
                // emptiness check is needed because first() and last() throw on an empty list.
                if (t.rows.isNotEmpty()) {
                    t.rows.first().isHeader = true
                    t.rows.last().isFooter = true
                }

                list.addAll(t.rows)

                setData(list)
            }

            override fun onError(e: Throwable) {
            }
        }.let { MemberApi.fetchBalanceAnalysis(this@MemberBalanceAnalysisActivity, it) }
    }

    /**
     * View type 0 maps to the header layout and view type 1 to the row layout; each entity's own
     * item type decides which layout it gets.
     */
    inner class MemberBalanceAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.list_item_member_consume_total_header)
            addItemType(1, R.layout.list_item_member_consume_total_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is MemberReportHeader) {
                if (item.type == 0) {
                    helper
                            .setText(R.id.tvCount, String.format("%.2f", item.money))
                            .setText(R.id.tvMoney, String.format("%.2f", item.money2))
                            .setText(R.id.tvCountLabel, "总充值金额")
                            .setText(R.id.tvMoneyLabel, "总赠送金额")
                } else {
                    helper
                            .setText(R.id.tvCount, item.count.toString())
                            .setText(R.id.tvMoney, String.format("%.2f", item.money))
                            .setText(R.id.tvCountLabel, "充值人数")
                            .setText(R.id.tvMoneyLabel, "会员总余额")
                }
            } else if (item is PayRow) {
                helper
                        .setText(R.id.typeText, item.cardName)
                        .setText(R.id.summaryText, "${item.count}人 | 消费金额: ¥${String.format("%.2f", item.balance)}")

                val bar = helper.getView<TextCornerProgressBar>(R.id.rpBar)
                // The target value is a percentage. For example, a balance of 250 against a total
                // of 1000 animates the bar from 0 to 25 over 2000 ms. A zero total yields 0
                // instead of dividing by zero. A new animator starts every time a row is bound,
                // including when a view is recycled.
                ValueAnimator.ofFloat(0f, (if (totalBalance == 0.0) 0.0 else item.balance / totalBalance * 100).toFloat()).apply {
                    addUpdateListener(BarProgressListener(bar))
                    duration = 2000
                    start()
                }

                val layout = helper.getView<QMUIRoundRelativeLayout>(R.id.rlContent)
                val drawable = QMUIRoundButtonDrawable()
                drawable.setIsRadiusAdjustBounds(false)
                drawable.setBgData(mContext.resources.getColorStateList(
                        R.color.grey_f3f4f5))
                val topRadius = if (item.isHeader) dip(5).toFloat() else 0f
                val bottomRadius = if (item.isFooter) dip(5).toFloat() else 0f
                // The eight values are x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left. The first four therefore round the top corners (5 dp
                // for the header row) and the last four round the bottom corners (5 dp for the
                // footer row).
                drawable.setCornerRadii(floatArrayOf(
                        topRadius, topRadius, topRadius, topRadius,
                        bottomRadius, bottomRadius, bottomRadius, bottomRadius))
                QMUIViewHelper.setBackgroundKeepingPadding(layout, drawable)
                // Only the footer row gets 15 dp of bottom padding, which closes the card; any
                // other row gets 0, so a recycled footer view does not keep the padding.
                QMUIViewHelper.setPaddingBottom(layout, if (item.isFooter) dip(15) else 0)
            }
        }

    }

    /**
     * On each animation frame this pushes the current animated value into the bar; the cast
     * assumes the animator was built with ofFloat.
     */
    private class BarProgressListener(private val bar: TextCornerProgressBar) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animator: ValueAnimator?) {
            bar.setProgress(animator?.animatedValue as Float)
        }
    }
}

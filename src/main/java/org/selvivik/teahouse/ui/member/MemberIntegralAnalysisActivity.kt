/*
 * Lists the integral analysis: a header row with the member total and the overall remaining
 * integral, followed by one row per card with an animated bar for that card's share. loadReport
 * fetches a MemberReportTotal, keeps its integral in totalIntegral, flags the first and last rows,
 * and hands the list to the base list activity through setData. IntegralAdapter then binds each
 * row and reads totalIntegral to size the bars, so the field must be set before rows are bound.
 * Tapping the header or a card row opens MemberListActivity with hasIntegral set to 1, and a card
 * row also passes its cardId.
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
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.topPadding
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberReportHeader
import org.selvivik.teahouse.entity.MemberReportTotal
import org.selvivik.teahouse.entity.PayRow
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.view.TextCornerProgressBar

class MemberIntegralAnalysisActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is the denominator for every row's percentage, and it is replaced on each successful
     * load.
     */
    private var totalIntegral = 0.0

    override fun initUi(ctx: Context): View {
        return ctx.recyclerView {
            id = R.id.recycleView
            topPadding = dip(15)
            bottomPadding = dip(15)
        }
    }

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = IntegralAdapter()

    override fun hasBar() = true

    override fun hasRefresh() = true

    override fun initBar() {
        super.initBar()
        title = ""
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        doRefresh()
    }

    override fun initPresenter() {
    }

    override fun onRefresh() {
        loadReport()
        // The listener is set again on each refresh and replaces the previous one. The item's type
        // decides which extras are passed to MemberListActivity.
        adapter.setOnItemClickListener { _, _, i ->
            adapter.getItem(i)?.let { item ->
                when (item) {
                    is MemberReportHeader -> {
                        startActivity<MemberListActivity>("hasIntegral" to 1)
                    }
                    is PayRow -> {
                        startActivity<MemberListActivity>("cardId" to item.cardId, "hasIntegral" to 1)
                    }
                }
            }
        }
    }

    fun loadReport() {
        MemberApi.fetchIntegralAnalysis(this, object : NetRequest.ResultCallback<MemberReportTotal>() {
            @SuppressLint("")
            override fun onSuccess(result: MemberReportTotal) {
                val list = ArrayList<MultiItemEntity>()
                totalIntegral = result.integral
                list.add(MemberReportHeader(result.total, result.integral, 0))
                // Mark the first and last rows so their card corners get rounded
                if (result.rows.isNotEmpty()) {
                    result.rows.first().isHeader = true
                    result.rows.last().isFooter = true
                }
                list.addAll(result.rows)
                setData(list)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    inner class IntegralAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            // Type 0 uses the header layout and type 1 uses the card row layout. Each item's type
            // decides which branch of convert binds it.
            addItemType(0, R.layout.list_item_member_consume_total_header)
            addItemType(1, R.layout.list_item_member_consume_total_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is MemberReportHeader) {
                helper.setText(R.id.tvCount, item.count.toString())
                        .setText(R.id.tvMoney, item.money.toString())
                        .setText(R.id.tvCountLabel, "")
                        .setText(R.id.tvMoneyLabel, "会员总剩余积分")
            } else if (item is PayRow) {
                helper.setText(R.id.tvPayWay, item.cardName)
                        .setText(R.id.tvRpMoney, "${item.count}${item.integral}")
                val progressBar = helper.getView<TextCornerProgressBar>(R.id.rpBar)
                // Animate the row's share of the total integral as a percentage
                val animator = ValueAnimator.ofFloat(0f, (item.integral / totalIntegral * 100).toFloat())
                animator.addUpdateListener { animation -> progressBar.progress = animation.animatedValue as Float }
                animator.duration = 2000
                animator.start()
                val rl = helper.getView<QMUIRoundRelativeLayout>(R.id.rlContent)
                val drawable = QMUIRoundButtonDrawable()
                drawable.setIsRadiusAdjustBounds(false)
                drawable.setBgData(mContext.resources.getColorStateList(R.color.grey_f3f4f5))
                // Only the first row rounds its top corners and only the last row rounds its
                // bottom ones, so the cards share one rounded outline.
                val topPx = if (item.isHeader) dip(5).toFloat() else 0f
                val bottomPx = if (item.isFooter) dip(5).toFloat() else 0f
                // The first four values are the top corner radii and the last four are the bottom
                // ones.
                drawable.setCornerRadii(floatArrayOf(topPx, topPx, topPx, topPx, bottomPx, bottomPx, bottomPx, bottomPx))
                QMUIViewHelper.setBackgroundKeepingPadding(rl, drawable)
                // Extra bottom padding is applied only under the last row.
                QMUIViewHelper.setPaddingBottom(rl, if (item.isFooter) dip(15) else 0)
            }
        }
    }
}

/*
 * Lists member counts per card type under a total-count header, loaded from
 * MemberApi.fetchCountAnalysis on each refresh. onSuccess stores the total, puts a
 * MemberReportHeader first, flags the first and last PayRow and passes the list to setData.
 * CountAnalysisAdapter then binds each card row with a progress bar animated to that card's share
 * of the total. Tapping the header opens MemberListActivity with no extras, while tapping a card
 * row passes that row's cardId. total must be set before the rows bind, since convert divides by
 * it.
 */
package org.selvivik.teahouse.ui.member

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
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
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.utils.view.TextCornerProgressBar

class MemberCountAnalysisActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {

    override fun initPresenter() {}

    override fun initUi(ctx: Context): View = ctx.recyclerView {
        id = R.id.recycleView
        topPadding = dip(15)
        bottomPadding = dip(15)
    }

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return CountAnalysisAdapter()

    }

    override fun initBar() {
        super.initBar()
        setTitle("我的会员")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(this)
        doRefresh()
    }

    override fun onRefresh() {

        loadReport()

        // The click listener is set again on every refresh, each time replacing the previous one;
        // it fetches the item by position from the activity's adapter and tells header and card
        // rows apart by their type, ignoring any other type.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = this@MemberCountAnalysisActivity.adapter.getItem(position)
                if (item != null) {
                    if (item is MemberReportHeader) {
                        startActivity<MemberListActivity>()
                    } else if (item is PayRow) {
                        startActivity<MemberListActivity>("cardId" to item.cardId)
                    }
                }
            }
        })
    }

    fun loadReport() {
        MemberApi.fetchCountAnalysis(this, object : ResultCallback<MemberReportTotal>() {
            override fun onSuccess(result: MemberReportTotal) {
                val list = ArrayList<MultiItemEntity>()
                // total is stored before setData so that convert divides by the new total when the
                // rows bind.
                total = result.total
                list.add(MemberReportHeader(result.total, 0.00, 0))
                // With a single row both flags land on the same PayRow, so its box rounds all four
                // corners; with no rows the list holds only the header.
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

    /**
     * Member total from the latest successful load, used as the denominator for each card row's
     * bar; it stays 0 until the first load succeeds.
     */
    private var total = 0

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true

    inner class CountAnalysisAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

        init {
            // Layouts are registered for view types 0 and 1; which entity gets which layout
            // depends on that entity's own item type.
            addItemType(0, R.layout.list_item_member_consume_total_header)
            addItemType(1, R.layout.list_item_member_consume_total_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is MemberReportHeader) {
                // For the header, setGone with false hides llRight and the divider line, so only
                // the count and its label show.
                helper.setText(R.id.tvCount, item.count.toString())
                        .setText(R.id.tvCountLabel, "会员总数")
                        .setGone(R.id.llRight, false)
                        .setGone(R.id.line, false)
            } else if (item is PayRow) {
                helper.setText(R.id.tvCardName, item.cardName)
                        .setText(2131297537, "${item.count} 人")
                val bar = helper.getView<TextCornerProgressBar>(R.id.rpBar)
                // The bar's target is the row's percentage of total, for example 25 members out of
                // a total of 200 gives 25 / 200f * 100 = 12.5.
                val animator = ValueAnimator.ofFloat(0f, item.count / total.toFloat() * 100)
                animator.addUpdateListener { animation ->
                    bar.setProgress(animation.animatedValue as Float)
                }
                // A new animator starts from 0 on every bind, so a row scrolled back into view
                // replays the 2000 ms fill.
                animator.duration = 2000
                animator.start()
                var rl = helper.getView<QMUIRoundRelativeLayout>(R.id.rlContent)
                val drawable = QMUIRoundButtonDrawable()
                drawable.setIsRadiusAdjustBounds(false)
                drawable.setBgData(mContext.getResources().getColorStateList(R.color.grey_f3f4f5))
                // The radius is 5 dp converted to pixels; each corner takes an x and y pair, the
                // first four values for the top corners and the last four for the bottom ones.
                val layRound = dip(5).toFloat()
                // Top corners are rounded on the first row, bottom corners on the last row
                drawable.setCornerRadii(floatArrayOf(
                        (if (item.isHeader) layRound else 0).toFloat(),
                        (if (item.isHeader) layRound else 0).toFloat(),
                        (if (item.isHeader) layRound else 0).toFloat(),
                        (if (item.isHeader) layRound else 0).toFloat(),
                        (if (item.isFooter) layRound else 0).toFloat(),
                        (if (item.isFooter) layRound else 0).toFloat(),
                        (if (item.isFooter) layRound else 0).toFloat(),
                        (if (item.isFooter) layRound else 0).toFloat()))

                QMUIViewHelper.setBackgroundKeepingPadding(rl, drawable);
                // Only the last row gets 15 dp of bottom padding inside its rounded box;
                // setBackgroundKeepingPadding above keeps the layout's existing padding when the
                // drawable is swapped in.
                QMUIViewHelper.setPaddingBottom(rl, if (item.isFooter) dip(15) else 0)

            }
        }
    }
}

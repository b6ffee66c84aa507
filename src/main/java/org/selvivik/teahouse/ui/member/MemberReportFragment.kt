/*
 * Shows a member spending and recharge summary as one list, using the time range and duty id
 * passed in the "vo" argument. loadReport fetches the totals and flattens them in order: a header,
 * the pay rows, a second header, then the recharge rows. The inner adapter draws each row with a
 * progress bar measured against its section total. It reads those totals from payMoney and
 * rechargeMoney, which loadReport stores before setData. Tapping a header or a row opens
 * MemberConsumeDetailActivitiy with a new search object. A MemberIndexRefreshEvent reloads the
 * list; the EventBus registration runs from initData until onDestroy.
 */
package org.selvivik.teahouse.ui.member

import android.animation.ValueAnimator
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quarovia.library.ui.BaseRecyclerFragment2
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberReportHeader
import org.selvivik.teahouse.entity.MemberReportTotal
import org.selvivik.teahouse.entity.PayRow
import org.selvivik.teahouse.entity.RechargeRow
import org.selvivik.teahouse.event.MemberIndexRefreshEvent
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.view.TextCornerProgressBar
import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * 会员消费总体报表明细
 */
class MemberReportFragment : BaseRecyclerFragment2<MultiItemEntity>() {
    /**
     * Set only from the "vo" argument in initData; the `!!` throws if that key is absent, and
     * loadReport and the click handler both read it.
     */
    private lateinit var vo: BaseTimeSearchVo
    /**
     * Pay total from the last successful load, used as the denominator for each pay row's bar;
     * rechargeMoney plays the same role for recharge rows.
     */
    private var payMoney: Double = 0.0;
    private var rechargeMoney: Double = 0.0;
    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return MemberReportAdapter();
    }

    override fun initData() {
        // Paired with the unregister in onDestroy, so refresh events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        arguments?.let {
            val vo = it.getSerializable("vo") as BaseTimeSearchVo?;
            this.vo = vo!!;
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView);
        // Relies on initData having already assigned vo.
        loadReport();
        // Headers and rows pass the same third constructor argument for their section: 0 for the
        // pay section, 1 for recharge. Rows also pass their cardId, while headers pass none. Every
        // branch copies type, dutyId and the time range from vo.
        mAdapter.setOnItemClickListener { helper, view, position ->
            val item = mAdapter.getItem(position)
            item?.let {
                if (it is MemberReportHeader) {
                    if (it.type == 0) {
                        requireActivity().startActivity<MemberConsumeDetailActivitiy>("vo" to BaseTimeSearchVo(vo.type, vo.dutyId, 0, beginTime = vo.beginTime, endTime = vo.endTime));
                    } else {
                        requireActivity().startActivity<MemberConsumeDetailActivitiy>("vo" to BaseTimeSearchVo(vo.type, vo.dutyId, 1, beginTime = vo.beginTime, endTime = vo.endTime));
                    }
                } else if (it is PayRow) {
                    requireActivity().startActivity<MemberConsumeDetailActivitiy>("vo" to BaseTimeSearchVo(vo.type, vo.dutyId, 0, it.cardId, beginTime = vo.beginTime, endTime = vo.endTime));
                } else if (it is RechargeRow) {
                    requireActivity().startActivity<MemberConsumeDetailActivitiy>("vo" to BaseTimeSearchVo(vo.type, vo.dutyId, 1, it.cardId, beginTime = vo.beginTime, endTime = vo.endTime));
                }
            }
        }

    }

    private fun loadReport() {
        // Each success rebuilds the whole list, so a refresh replaces the rows instead of
        // appending to them.
        MemberApi.fetchConsumeTotal(baseActivity, vo.dutyId, vo.beginTime, vo.endTime, object : NetRequest.ResultCallback<MemberReportTotal>() {
            override fun onSuccess(t: MemberReportTotal) {
                val list = arrayListOf<MultiItemEntity>();
                // Stored before setData so that convert divides by the current totals, not those
                // of a previous load.
                payMoney = t.payMoney
                rechargeMoney = t.rechargeMoney
                list.add(MemberReportHeader(t.payCount, t.payMoney, 0));
                // These flags let convert round only the outer corners of the group. With two pay
                // rows and one recharge row, the list is header, pay, pay, header, recharge. The
                // lone recharge row is both header and footer, so it gets rounded at top and
                // bottom.
                if(t.payRows.isNotEmpty()){
                    t.payRows.first().isHeader = true;
                    t.payRows.last().isFooter = true;
                }
                list.addAll(t.payRows);
                list.add(MemberReportHeader(t.rechargeCount, t.rechargeMoney, 1));
                if(t.rechargeRows.isNotEmpty()){
                    t.rechargeRows.first().isHeader = true;
                    t.rechargeRows.last().isFooter = true;
                }
                list.addAll(t.rechargeRows);
                setData(list)
            }

            // Errors are ignored, so whatever list was shown before stays on screen.
            override fun onError(e: Throwable) {

            }
        })
    }

    inner class MemberReportAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            // Item type 0 uses the header layout and 1 uses the row layout; convert tells the
            // kinds apart by class, not by this number.
            this.addItemType(0, R.layout.list_item_member_consume_total_header);
            this.addItemType(1, R.layout.list_item_member_consume_total_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is MemberReportHeader) {
                helper.setText(R.id.tvCount, item.count.toString())
                        .setText(R.id.tvMoney, item.money.toString())
                        .setText(R.id.tvCountLabel, if (item.type == 0) "消费人数" else "充值人数")
                        .setText(R.id.tvMoneyLabel, if (item.type == 0) "消费金额" else "充值金额")
            } else if (item is PayRow) {
                helper.setText(R.id.tvCardName, item.cardName)
                        .setText(R.id.tvCountMoney, "${item.payCount}人 | 消费金额: ¥${item.payMoney}");
                val bar = helper.getView<TextCornerProgressBar>(R.id.rpBar);

                // The bar shows the row's share of the section total as a percentage. A row of 30
                // in a total of 120 animates from 0 to 25 over 2000 ms.
                val anim = ValueAnimator.ofFloat(0f, (item.payMoney / payMoney * 100).toFloat());
                anim.addUpdateListener { animation -> bar.setProgress(animation.animatedValue as Float) }
                anim.duration = 2000
                anim.start();

                val rlContent = helper.getView<QMUIRoundRelativeLayout>(R.id.rlContent)
                val qMUIRoundButtonDrawable = QMUIRoundButtonDrawable()
                qMUIRoundButtonDrawable.setIsRadiusAdjustBounds(false)
                qMUIRoundButtonDrawable.setBgData(mContext.resources.getColorStateList(R.color.grey_f3f4f5))
                // The radii array holds x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. Here the first four values round the top and the last four round
                // the bottom, each by 5dp, so consecutive rows read as one card.
                val top = if (item.isHeader) requireActivity().dip(5).toFloat() else 0f;
                val bottom = if (item.isFooter) requireActivity().dip(5).toFloat() else 0f;
                qMUIRoundButtonDrawable.setCornerRadii(floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom))
                QMUIViewHelper.setBackgroundKeepingPadding(rlContent, qMUIRoundButtonDrawable)
                // The bottom padding is set on every bind, 15dp for a footer and 0 otherwise,
                // because recycled holders would otherwise keep a previous row's padding.
                QMUIViewHelper.setPaddingBottom(rlContent, if (item.isFooter) requireActivity().dip(15) else 0)
            } else if (item is RechargeRow) {
                helper.setText(R.id.tvCardName, item.cardName)
                        .setText(R.id.tvCountMoney, "${item.rechargeCount}人 | 充值金额: ¥${item.rechargeMoney}");

                val bar = helper.getView<TextCornerProgressBar>(R.id.rpBar);

                // Same percentage as the pay branch, measured against the recharge total.
                val anim = ValueAnimator.ofFloat(0f, (item.rechargeMoney / rechargeMoney * 100).toFloat());
                anim.addUpdateListener { animation -> bar.setProgress(animation.animatedValue as Float) }
                anim.duration = 2000
                anim.start();

                val rlContent = helper.getView<QMUIRoundRelativeLayout>(R.id.rlContent)
                val qMUIRoundButtonDrawable = QMUIRoundButtonDrawable()
                qMUIRoundButtonDrawable.setIsRadiusAdjustBounds(false);
                qMUIRoundButtonDrawable.setBgData(mContext.resources.getColorStateList(R.color.grey_f3f4f5))
                val top = if (item.isHeader) requireActivity().dip(5).toFloat() else 0f;
                val bottom = if (item.isFooter) requireActivity().dip(5).toFloat() else 0f;
                qMUIRoundButtonDrawable.setCornerRadii(floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom))
                QMUIViewHelper.setBackgroundKeepingPadding(rlContent, qMUIRoundButtonDrawable)
                QMUIViewHelper.setPaddingBottom(rlContent, if (item.isFooter) requireActivity().dip(15) else 0)
            }
        }
    }


    @Subscribe
    fun onEventMainThread(event: MemberIndexRefreshEvent) {
        // Refetches with the original vo, so the time range and duty stay the same.
        loadReport();
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

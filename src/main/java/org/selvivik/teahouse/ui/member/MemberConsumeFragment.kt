/*
 * Shows a paged list of member consumption or recharge records fetched through
 * MemberApi.fetchConsumeDetail, using filters from a BaseTimeSearchVo passed in the arguments
 * under "vo". initData must fill searchVo before initView runs, because the load, the header text,
 * the row binding and the click handling all read it. searchVo.detailType picks the variant
 * everywhere: 0 shows payment totals and opens order details, any other value shows recharge and
 * gift money and opens the member's info. The shared page counter is set back to 1 on refresh and
 * decremented when a later page fails to load.
 */
package org.selvivik.teahouse.ui.member

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseRecyclerFragment

import org.jetbrains.anko.include
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberConsumeVo
import org.selvivik.teahouse.entity.ShopMember
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * 会员消费、充值明细列表
 */
class MemberConsumeFragment : BaseRecyclerFragment<ShopMember>() {
    override fun isRefreshEnabled() = true
    override fun createAdapter(): BaseQuickAdapter<ShopMember, BaseViewHolder> = MemberConsumeAdapter()
    override fun createItemDecoration(): RecyclerView.ItemDecoration? = ListDividerDecoration(baseActivity, 1)

    /**
     * lateinit and assigned only in initData, so null arguments leave it uninitialized and a
     * missing "vo" makes the !! throw.
     */
    private lateinit var searchVo: BaseTimeSearchVo

    /**
     * The included header supplies the tvTime and tvLabel views that initView and loadConsumeData
     * look up by id.
     */
    override fun createView(ctx: Context): View = ctx.verticalLayout {
        include<View>(R.layout.list_item_header)
        recyclerView { id = R.id.recycleView }
    }

    override fun initData() {
        arguments?.run {
            searchVo = (getSerializable("vo") as BaseTimeSearchVo?)!!
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)

        // The first load is issued before the refresh and load-more listeners are attached.
        loadConsumeData()

        // A type of -1 leaves the time label untouched; otherwise the begin and end times are
        // shown on two lines.
        if (searchVo.type != -1) {
            requireView().findViewById<TextView>(R.id.tvTime)
                    .text = searchVo.beginTime + '\n' + searchVo.endTime.ifEmpty { "" }
        }

        setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting page to 1 makes the refresh request the first page again.
                page = 1
                loadConsumeData()
            }
        })
        setLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more requests whatever page value is current; this listener does not change
                // it.
                loadConsumeData()
            }
        } )

        startRefreshing()

        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.run {
                // With detailType 0 the click opens the order detail for the row's orderId; any
                // other value opens the member info screen for memberId.
                if (searchVo.detailType == 0) {
                    startActivity<OrderInfoActivity>("" to orderId, "tableName" to "")
                } else {
                    startActivity<MemberInfoActivity>(
                            "memberId" to memberId
                    )
                }
            }
        }
    }

    private fun loadConsumeData() {
        MemberApi.fetchConsumeDetail(baseActivity, page, searchVo.detailType, searchVo.dutyId,
                searchVo.beginTime, searchVo.endTime, searchVo.cardId, object: NetRequest.ResultCallback<MemberConsumeVo>() {
            @SuppressLint("")
            override fun onSuccess(result: MemberConsumeVo) {
                // The header summary follows detailType: count and paid total for 0, otherwise
                // recharge total and gift total.
                if (searchVo.detailType == 0) {
                    requireView().findViewById<TextView>(R.id.tvLabel)
                            .text = "${result.count}${""}${String.format("", result.payMoney)}"
                } else {
                    requireView().findViewById<TextView>(R.id.tvLabel)
                            .text = "${""}${String.format("", result.rechargeMoney)}${""}${String.format("", result.giftMoney)}"
                }

                // The header is updated before the rows are handed to the base class's setData.
                setData(result.rows)
            }

            override fun onError(throwable: Throwable) {
                // The spinner is always stopped; only a failure on page 2 or later rolls page back
                // by one and marks load-more as failed, so a failed first page leaves page
                // unchanged.
                stopRefreshing()
                if (page > 1) {
                    page--
                    mAdapter.loadMoreFail()
                }
            }
        })
    }



    /**
     * Binds each ShopMember row and reads detailType from the enclosing fragment's searchVo: 0
     * fills only tvTop with payMoney, other values put rechargeMoney in tvTop and giftMoney in
     * tvBottom.
     */
    inner class MemberConsumeAdapter : BaseQuickAdapter<ShopMember, BaseViewHolder>(R.layout.list_item_member) {
        override fun convert(helper: BaseViewHolder, item: ShopMember) {
            helper.setText(R.id.tvName, item.memberName)
                    .setText(R.id.tvDateDueTime, item.detailTime)
            val imageView = helper.getView<ImageView>(R.id.ivHead)
            imageView.loadImage(ImageUtil.getHeadImage(item.memberAvator), R.drawable.sidebar_head, CircleCrop())

            if (searchVo.detailType == 0) {
                helper.setText(R.id.tvTop, "${item.payMoney}")
            } else {
                helper.setText(R.id.tvTop, "${String.format("", item.rechargeMoney)}")
                        .setText(R.id.tvBottom, "${String.format("", item.giftMoney)}")
            }
        }
    }

}

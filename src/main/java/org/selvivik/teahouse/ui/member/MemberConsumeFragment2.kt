/*
 * Shows a paged list of members with their consume or recharge totals, filtered by the
 * BaseTimeSearchVo passed as the "vo" argument. initData must read that object before initView,
 * which uses it to fill the time header, start loading and wire refresh, load-more and item
 * clicks. loadData sends the page and the filter fields to MemberApi, writes the summary label and
 * hands the rows to setData. The adapter reads the same detailType, so the label and every row
 * switch between pay figures and recharge/gift figures together.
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
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberConsumeVo
import org.selvivik.teahouse.entity.ShopMember
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * @功能描述 会员充值和消费充值的
 */
class MemberConsumeFragment2 : BaseRecyclerFragment<ShopMember>() {
    /**
     * Set only in initData; if the fragment has no arguments it stays uninitialized and the first
     * read in initView throws.
     */
    private lateinit var timeSearchVo: BaseTimeSearchVo

    /**
     * Stacks the list_item_header layout, which supplies the tvTime and tvLabel views used later,
     * above a RecyclerView with id R.id.recycleView.
     */
    override fun createView(ctx: Context): View = with(ctx) {
        verticalLayout {
            include<View>(R.layout.list_item_header)
            recyclerView {
                id = R.id.recycleView
            }
        }

    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration?
            = ListDividerDecoration(baseActivity, 1)

    override fun createAdapter(): BaseQuickAdapter<ShopMember, BaseViewHolder> = MemberConsumeAdapter()

    override fun initData() {
        arguments?.let { args ->
            timeSearchVo = args.getSerializable("vo")?.let { it as BaseTimeSearchVo }!!
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        loadData()
        // A type of -1 leaves the time header untouched; otherwise it shows beginTime, a line
        // break, then endTime when that is not empty.
        if (timeSearchVo.type != -1) {
            val tvTime = view!!.findViewById<TextView>(R.id.tvTime)
            tvTime.text = timeSearchVo.beginTime + '\n' + (if (timeSearchVo.endTime.isEmpty()) "" else timeSearchVo.endTime)
        }
        setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh resets paging to the first page before reloading.
                page = 1
                loadData()
            }

        })
        setLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() = loadData()
        })
        startRefreshing()
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
                // The clicked row is looked up at position i in this fragment's own adapter; the
                // adapter parameter is not used.
                val member = adapter.let { this@MemberConsumeFragment2.mAdapter.getItem(i) }
                member?.let {
                    requireActivity().startActivity<MemberInfoActivity>("memberId" to it.memberId)
                }
            }

        })
    }

    private fun loadData() {
        MemberApi.fetchConsumeSumming(baseActivity, page, timeSearchVo.detailType, timeSearchVo.dutyId,
                timeSearchVo.beginTime, timeSearchVo.endTime,
                timeSearchVo.cardId, object : NetRequest.ResultCallback<MemberConsumeVo>() {
            @SuppressLint("")
            override fun onSuccess(t: MemberConsumeVo) {
                // detailType 0 fills the label from count and payMoney; any other value uses
                // rechargeMoney and giftMoney, matching the row columns.
                if (timeSearchVo.detailType == 0) {
                    requireView().findViewById<TextView>(R.id.tvLabel).text = t.count.toString() + "" +
                            String.format("", t.payMoney)
                } else {
                    requireView().findViewById<TextView>(R.id.tvLabel).text = "" +
                            String.format("", t.rechargeMoney) +
                            "" +
                            String.format("", t.giftMoney)
                }
                setData(t.rows)
            }

            override fun onError(e: Throwable) {
                stopRefreshing()
                // The refresh indicator always stops; for a later page, page steps back by one (a
                // failed page 3 leaves page at 2) and the adapter is told load-more failed.
                if (page > 1) {
                    page--
                    mAdapter.loadMoreFail()
                }
            }

        })
    }

    inner class MemberConsumeAdapter : BaseQuickAdapter<ShopMember, BaseViewHolder>(R.layout.list_item_member) {
        override fun convert(helper: BaseViewHolder, item: ShopMember) {
            helper.setText(R.id.txtName, item.memberName)
                    .setText(R.id.tvContent, "${item.cardName} | ${item.memberCardNumber}")
            val imageView = helper.getView<ImageView>(R.id.ivHead)
            imageView.loadImage(ImageUtil.getHeadImage(item.memberAvator),
                    R.drawable.sidebar_head, CircleCrop())
            // Type 0 shows payMoney in tvTop only; other types show rechargeMoney in tvTop and
            // giftMoney in tvBottom.
            if (timeSearchVo.detailType == 0)
                helper.setText(R.id.tvTop, "" + item.payMoney)
            else
                helper.setText(R.id.tvTop, "" + String.format("", item.rechargeMoney))
                        .setText(R.id.tvBottom, "" + String.format("", item.giftMoney))
        }

    }

    override fun isRefreshEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the user's training sign-ups as a paged list of cards and opens an article's detail when a
 * card is tapped. Pull-to-refresh and load-more both go through loadTrainList. It asks
 * TeahouseApi.getMineOrders for the base class's current page and passes that page's records to
 * setData. TrainAdapter binds each Article to one card.
 */
package org.selvivik.teahouse.ui.other

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.utils.formatDate
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.entity.ArticlePage
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.msg.ArticleDetailActivity
import org.selvivik.teahouse.utils.loadImage

class MineTrainActivity : BaseListActivity<Article>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    override fun initPresenter() {
    }

    override fun hasBar(): Boolean = true

    override fun hasRefresh() = true

    override fun initBar() {
        super.initBar()
        setTitle("我的报名")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createAdapter(): BaseQuickAdapter<Article, BaseViewHolder> = TrainAdapter()

    /**
     * Adds a 15dp gap under every card, through which the #eeeeee list background shows.
     */
    override fun createItemDecoration() = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, this@MineTrainActivity.dip(15))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        recycleView.backgroundColor = Color.parseColor("#eeeeee")

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The listener gives the adapter as Any-typed, so the item is cast back to
                // Article; its articleId is passed as the "id" extra.
                val entity = adapter.getItem(position) as Article
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this@MineTrainActivity, ArticleDetailActivity::class.java,
                        arrayOf("id" to entity.articleId))
            }
        })

        // Both listeners are registered before doRefresh, so the first refresh finds its handlers
        // in place.
        setRefreshListener(this)
        enableLoadMore(this)
        doRefresh()
    }

    override fun onRefresh() {
        loadTrainList()
    }

    private fun loadTrainList() {
        // page comes from BaseListActivity, so the same call serves both a refresh and a next-page
        // request.
        TeahouseApi.getMineOrders(this, page, object : NetRequest.ResultCallback<ArticlePage>() {
            override fun onSuccess(result: ArticlePage) {
                setData(result.records)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * Load-more reuses the refresh loader; which page it fetches depends on page in the base
     * class.
     */
    override fun onLoadMoreRequested() = loadTrainList()

    inner class TrainAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.list_item_mine_train) {
        override fun convert(helper: BaseViewHolder, item: Article) {
            // The image URL is built from the first image in articleCover by ImageUtil.getMsgImage.
            helper.getView<ImageView>(R.id.ivPic).loadImage(ImageUtil.getMsgImage(item.articleCover.split(",")[0]))
            // The info block holds three tab-separated label lines: the start and end dates
            // formatted yyyy-MM-dd and joined by 至, then the location, then the contact phone. The
            // finish icon shows only when trainStatus is 0.
            helper.setText(R.id.tvTitle, item.articleTitle)
                    .setText(R.id.tvDigest, item.articleSummary)
                    .setText(R.id.tvInfo, "时间:\t${ item.trainStartTime.formatDate("yyyy-MM-dd")}至${ item.trainEndTime.formatDate("yyyy-MM-dd")}\n" +
                            "地点:\t${ item.trainLocation}\n" +
                            "咨询电话:\t${ item.trainPhone}")
                    .setText(R.id.tvMoney, "报名费: ${ item.sellPrice}")
                    .setVisible(R.id.ivFinish, item.trainStatus == 0)
        }

    }
}

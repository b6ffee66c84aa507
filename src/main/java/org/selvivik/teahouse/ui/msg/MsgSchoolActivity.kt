/*
 * Builds a scrolling screen whose list header holds a banner, five category buttons and three
 * hot-article slots, with up to six weekly articles below it. initPresenter creates the adapter.
 * initView wires the header, the scroll-driven toolbar tint and every click route to
 * ArticleListActivity or ArticleDetailActivity. onRefresh fetches an ArticleIndex through
 * TeahouseApi, fills the banner, hot slots and list from it, and calls refreshDone when the
 * request finishes. The scroll offset lives in scrollY and is read only by the scroll listener.
 */
package org.selvivik.teahouse.ui.msg

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.ui.GlideHelper
import com.quarovia.library.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_translate_bar.*

import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.entity.ArticleIndex
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.StatusBarUtils
import org.selvivik.teahouse.utils.view.CustomerImageButton

class MsgSchoolActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    override fun getResId() = R.layout.activity_translate_bar
    /**
     * The adapter is created here rather than in initView, which attaches it to the list and
     * registers its header; both need it to exist already, since reading a lateinit before it is
     * assigned throws.
     */
    override fun initPresenter() {
        msgAdapter = ArticleAdapter()
        StatusBarUtils.setTranslucentStatus(this)
    }

    override fun initBar() {
        super.initBar()
        setTitle("茶楼学堂")
        setBarLeftRes(R.drawable.return_back)
    }

    lateinit var msgAdapter: ArticleAdapter

    /**
     * Inflated once in initView and reused by every later lookup, including onClick and onRefresh,
     * so those must not run before initView has set it.
     */
    lateinit var headView: View

    override fun initView(bundle: Bundle?) {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        val toolBarPaddingTop = statusBarHeight;
        // Padding the toolbar by the status bar height keeps its content below the status bar once
        // initPresenter has made the status bar translucent.
        toolbarView.setPadding(0, toolBarPaddingTop, 0, 0);

        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.addItemDecoration(SpacingItemDecoration())
        recycleView.adapter = msgAdapter
        val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with recycleView as parent but without attaching gives the header its layout
        // params from the list; the adapter then adds it as a header.
        headView = inflater.inflate(R.layout.view_msg_school_head, recycleView, false)
        msgAdapter.addHeaderView(headView)

        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is the change since the last callback, so summing it gives the total vertical
                // offset; scrolling back up subtracts again.
                scrollY += dy;
                val height = toolbarView.bottom
                // the toolbar becomes opaque as the list scrolls past it
                val alpha = Math.min(255f, scrollY.toFloat() / height.toFloat() * 255f)
                // With a toolbar bottom of 100 px, scrollY 50 gives 50/100*255 = 127.5, truncated
                // to alpha 127; any scrollY of 100 or more is capped at 255.
                toolbarView.setBackgroundColor(
                        Color.argb(alpha.toInt(), 0x00, 0xa2, 0xca))
            }
        })

        // Each category button opens ArticleListActivity with a type from 0 to 4 and a title; only
        // these values tell the five lists apart.
        headView.findViewById<CustomerImageButton>(R.id.btnVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MsgSchoolActivity@ this@MsgSchoolActivity.startActivity<ArticleListActivity>("type" to 0
                        , "title" to "视频")
            }
        })
        headView.findViewById<CustomerImageButton>(R.id.btnArticle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MsgSchoolActivity@ this@MsgSchoolActivity.startActivity<ArticleListActivity>("type" to 1
                        , "title" to "文章")
            }
        })
        headView.findViewById<CustomerImageButton>(R.id.btnTrain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MsgSchoolActivity@ this@MsgSchoolActivity.startActivity<ArticleListActivity>("type" to 2
                        , "title" to "报名")
            }
        })
        headView.findViewById<RelativeLayout>(R.id.btnHot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MsgSchoolActivity@ this@MsgSchoolActivity.startActivity<ArticleListActivity>("type" to 3
                        , "title" to "热门精品")
            }
        })
        headView.findViewById<RelativeLayout>(R.id.btnWeek).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MsgSchoolActivity@ this@MsgSchoolActivity.startActivity<ArticleListActivity>("type" to 4
                        , "title" to "本周优选")
            }
        })
        // The three hot slots share this activity's onClick, which reads the article id from the
        // tag that onSuccess sets on each slot.
        headView.findViewById<CustomerImageButton>(R.id.cibHot1).setOnClickListener(this)
        headView.findViewById<CustomerImageButton>(R.id.cibHot2).setOnClickListener(this)
        headView.findViewById<CustomerImageButton>(R.id.cibHot3).setOnClickListener(this)

        msgAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The item is cast to Article because setNewData fills the adapter only with
                // weekly Article entries.
                var art = msgAdapter.getItem(position);
                this@MsgSchoolActivity.startActivity<ArticleDetailActivity>("id" to (art as Article).articleId)
            }
        })
        setRefreshListener(this)
        doRefresh()
    }

    override fun onClick(v: View) {
        // Each branch compares the clicked view with the header's buttons through a fresh lookup,
        // so a click from any other view matches no branch and does nothing.
        when (v) {
            headView.findViewById<CustomerImageButton>(R.id.cibHot1),
            headView.findViewById<CustomerImageButton>(R.id.cibHot2),
            headView.findViewById<CustomerImageButton>(R.id.cibHot3) -> {
                this@MsgSchoolActivity.startActivity<ArticleDetailActivity>("id" to v.tag)
            }
        }
    }

    override fun onRefresh() {
        TeahouseApi.getArticleIndex(this, object : NetRequest.ResultCallback<ArticleIndex>() {
            override fun onFinish() {
                super.onFinish()
                // Placed in onFinish so the refresh indicator is cleared whether the request
                // succeeds or fails.
                refreshDone()
            }

            override fun onSuccess(data: ArticleIndex) {
                headView.findViewById<BGABanner>(R.id.adPager).let {
                    // Auto-play is turned on only when there is more than one banner item, so a
                    // single banner stays still.
                    it.setAutoPlayAble(data.banner.size > 1)
                    it.setData(data.banner, null)
                    it.setAdapter(object : BGABanner.Adapter<View, Any> {
                        override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            if (model != null) {
                                // articleCover may hold several image paths separated by commas.
                                // Only the first is shown, and a value without commas is used
                                // whole.
                                val binner = (model as Article).articleCover.split(",");
                                GlideHelper.getRequestManager(this@MsgSchoolActivity)
                                        .load(ImageUrls.zippedImageUrl(binner[0]))
                                        .placeholder(R.drawable.ic_default)
                                        .error(R.drawable.ic_default)
                                        .into(itemView as ImageView)
                            }
                        }
                    })
                    it.setDelegate(object : BGABanner.Delegate<View, Any> {
                        override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            val art = model as Article
                            this@MsgSchoolActivity.startActivity<ArticleDetailActivity>("id" to art.articleId)
                        }
                    })
                }
                // At most three hot articles are used, and indexes 0, 1 and 2 map to cibHot1,
                // cibHot2 and cibHot3. With only two articles, cibHot3 keeps whatever it showed
                // before.
                data.hot.take(3).forEachIndexed { i, it ->
                    when (i) {
                        0 -> {
                            headView.findViewById<CustomerImageButton>(R.id.cibHot1).setPic(ImageUrls.zippedImageUrl(it.articleCover.split(",")[0]))
                            headView.findViewById<CustomerImageButton>(R.id.cibHot1).setName(it.articleTitle)
                            headView.findViewById<CustomerImageButton>(R.id.cibHot1).setTag(it.articleId)
                        }
                        1 -> {
                            headView.findViewById<CustomerImageButton>(R.id.cibHot2).setPic(ImageUrls.zippedImageUrl(it.articleCover.split(",")[0]))
                            headView.findViewById<CustomerImageButton>(R.id.cibHot2).setName(it.articleTitle)
                            headView.findViewById<CustomerImageButton>(R.id.cibHot2).setTag(it.articleId)
                        }
                        2 -> {
                            headView.findViewById<CustomerImageButton>(R.id.cibHot3).setPic(ImageUrls.zippedImageUrl(it.articleCover.split(",")[0]))
                            headView.findViewById<CustomerImageButton>(R.id.cibHot3).setName(it.articleTitle)
                            headView.findViewById<CustomerImageButton>(R.id.cibHot3).setTag(it.articleId)
                        }
                    }
                }
                // Replaces the list with at most six weekly articles; an index holding ten weekly
                // entries shows entries 0 to 5.
                msgAdapter.setNewData(data.week.take(6))
            }

            override fun onError(e: Throwable) {
            }
        })

    }


    /**
     * Adds a 1-pixel gap under every row, the header included, with no offset on the other sides.
     */
    internal class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, 1)
        }
    }

    private var scrollY = 0

    /**
     * Reports true to BaseActivity on every call.
     */
    override fun hasRefresh(): Boolean {
        return true;
    }

}

/*
 * Shows a paged article list whose sort parameters are chosen from the "type" extra, and opens
 * ArticleDetailActivity for a tapped row. Pull-to-refresh and load-more both call loadArticles. It
 * maps articleType to a sortType/sortOrder pair, requests the page number held by BaseListActivity
 * and passes the returned records to setData.
 */
package org.selvivik.teahouse.ui.msg

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.entity.ArticlePage
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.NetRequest

class ArticleListActivity : BaseListActivity<Article>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Defaults to 0 when no "type" extra is given, which requests sortOrder 1.
     */
    private var articleType = 0

    override fun createAdapter(): BaseQuickAdapter<Article, BaseViewHolder> {
        return ArticleAdapter()
    }

    override fun initPresenter() {
        articleType = intent.getIntExtra("type", 0)
    }

    override fun initBar() {
        super.initBar()
        setTitle(intent.getStringExtra("title"))
        setBarLeftRes(R.drawable.return_back)
    }

    override fun hasBar() = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        enableLoadMore(this)

        // Sends the article id under "id", the key ArticleDetailActivity reads.
        adapter.setOnItemClickListener { _, _, position ->
            val article = adapter.getItem(position) as Article
            startActivity<ArticleDetailActivity>("id" to article.articleId)
        }

        doRefresh()
    }

    override fun hasRefresh() = true

    override fun onRefresh() {
        loadArticles()
    }

    override fun onLoadMoreRequested() {
        loadArticles()
    }

    /**
     * Each of types 0 to 4 sets exactly one of the two parameters. For example, type 3 sends
     * sortType 1 with no sortOrder, and type 1 sends sortOrder 0 with no sortType. Any other type
     * sends both as null.
     */
    fun loadArticles() {
        val sortType: Int?
        val sortOrder: Int?
        when (articleType) {
            0 -> {
                sortType = null
                sortOrder = 1
            }
            1 -> {
                sortType = null
                sortOrder = 0
            }
            2 -> {
                sortType = null
                sortOrder = 2
            }
            3 -> {
                sortType = 1
                sortOrder = null
            }
            4 -> {
                sortType = 2
                sortOrder = null
            }
            else -> {
                sortType = null
                sortOrder = null
            }
        }

        // Refresh and load-more run this same request, so which page is fetched depends only on
        // the base class's page value at call time.
        TeahouseApi.getArticlePageBySort(this, page, sortType, sortOrder, object: NetRequest.ResultCallback<ArticlePage>() {
            override fun onFinish() {
                super.onFinish()
                // Runs for refresh and load-more alike, ending whichever loading state started the
                // request.
                refreshDone()
            }

            // Inside this callback, the parameter page shadows the base class's page field.
            override fun onSuccess(page: ArticlePage) {
                setData(page.records)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

}

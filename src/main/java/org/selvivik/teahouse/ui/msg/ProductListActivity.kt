/*
 * Lists articles as products in a list that supports both refresh and load-more. The list is
 * filtered by an optional sort type and category read from the launching intent. Pull-to-refresh
 * and load-more both run loadArticles, which requests the base class's page with those filters and
 * passes the returned records to setData. Tapping a row opens ProductDetailActivity with that
 * article's id.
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
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback

class ProductListActivity : BaseListActivity<Article>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * -1 marks "no filter"; loadArticles turns it into null before the request.
     */
    private var sortType: Int = -1
    private var categoryId: Int = -1

    override fun createAdapter(): BaseQuickAdapter<Article, BaseViewHolder> = ArticleAdapter()

    override fun initPresenter() {
        sortType = intent.getIntExtra("sortType", -1)
        categoryId = intent.getIntExtra("categoryId", -1)
    }

    override fun initBar() {
        super.initBar()
        title = intent.getStringExtra("title")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration = ListDividerDecoration(this, 1)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        // this is passed because the class itself implements BaseQuickAdapter.RequestLoadMoreListener.
        enableLoadMore(this)
        adapter.setOnItemClickListener { _, view, position: Int ->
            val article = adapter.getItem(position) as Article
            startActivity<ProductDetailActivity>("id" to article.articleId)
        }
        doRefresh()
    }

    override fun onRefresh() {
        loadArticles()
    }

    override fun onLoadMoreRequested() {
        loadArticles()
    }

    fun loadArticles() {
        // Here page is the base class's field. Inside onSuccess below, the parameter of the same
        // name shadows it, so page.records there refers to the response.
        TeahouseApi.getProductPageBySort(this, page, if (sortType == -1) null else sortType, if (categoryId == -1) null else categoryId, object : ResultCallback<ArticlePage>() {
            override fun onFinish() {
                super.onFinish()
                // The list's refresh state is cleared in onFinish, not in onSuccess or onError.
                refreshDone()
            }

            override fun onSuccess(page: ArticlePage) {
                setData(page.records)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true
}

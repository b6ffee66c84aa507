/*
 * Builds a product screen: a header with a horizontal category bar and an image banner, followed
 * by a three-column grid in which type-1 article cells are grouped under full-width type-0 title
 * rows. Each refresh sends two requests: one fills the category bar, the other goes through
 * IndexCallback, which clears and rebuilds the grid and configures the banner. The span lookup,
 * the item decoration and the title padding all depend on how the grid positions are laid out. A
 * scroll listener keeps a running scroll total that fades in the toolbar colour, and clicks open
 * list or detail screens.
 */
package org.selvivik.teahouse.ui.msg

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quarovia.library.ui.BaseListMuiteActivity
import com.quarovia.library.utils.displayMetricsOf

import kotlinx.android.synthetic.main.activity_translate_bar.*
import kotlinx.android.synthetic.main.view_msg_product_head.view.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.entity.GroupData
import org.selvivik.teahouse.entity.ProductCategory
import org.selvivik.teahouse.entity.ProductIndex
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.StatusBarUtils
import org.selvivik.teahouse.utils.view.CustomerImageButton

class MsgProductActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {
    override fun getResId(): Int = R.layout.activity_translate_bar

    override fun hasRefresh(): Boolean = true

    /**
     * Running sum of every vertical scroll delta; it is never reset on refresh, and the toolbar
     * alpha is computed from it.
     */
    private var scrollY = 0


    /**
     * Gives type-1 cells horizontal spacing by their column within their group. A cell whose index
     * since the last title is a multiple of 3 gets 10dp on both sides; other cells get 10dp on the
     * right only. For example, with a title at 5, cell 6 has index 0 (both sides), cell 8 has
     * index 2 (right only), and cell 9 has index 3 (both sides again).
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childPosition = parent!!.getChildLayoutPosition(view)

                if (childPosition >= adapter.headerLayoutCount)
                    if (adapter.getItemViewType(childPosition) == 1) {

                        // Subtracting the title position and 1 gives a zero-based index within the
                        // group, so the column pattern restarts under each title.
                        val span = childPosition - previousContentPosition(childPosition) - 1

                        if (span % 3 == 0) {
                            outRect.set(this@MsgProductActivity.dip(10), 0, this@MsgProductActivity.dip(10), 0)
                        } else {
                            outRect.set(0, 0, this@MsgProductActivity.dip(10), 0)
                        }

                    }
            }

            /**
             * Walks backwards one position at a time until it finds a type-0 row, so every run of
             * type-1 cells must be preceded by a title.
             */
            fun previousContentPosition(position: Int): Int = with(adapter) {
                val previous = position - 1

                if (getItemViewType(previous) == 0) return previous else return previousContentPosition(previous)
            }

        }
    }

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = ContentAdapter()

    /**
     * Starts with no data and maps view type 0 to the title layout and type 1 to the grid-cell
     * layout; the span lookup and the decoration rely on these same numbers.
     */
    inner class ContentAdapter() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.list_item_msg_header)
            addItemType(1, R.layout.list_item_msg_grid_entity)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

            when (item) {

                is GroupData -> {
                    val btnHeader = helper.getView<LinearLayout>(R.id.btnHeader)

                    // The first row after the header views gets no top padding, while later titles
                    // get 15dp to separate them from the grid above.
                    if (helper.layoutPosition - adapter.headerLayoutCount == 0)
                        btnHeader.setPadding(0, 0, 0, 0)
                    else
                        btnHeader.setPadding(0, this@MsgProductActivity.dip(15), 0, 0)

                    helper.setText(R.id.name, item.indexName)
                }

                is Article -> {
                    val cibItem = helper.getView<CustomerImageButton>(R.id.cibItem)
                    cibItem.setName(item.articleTitle)

                    // The cover field may hold several comma-separated URLs, and only the first is
                    // shown; split always returns at least one element, so index 0 exists even
                    // without a comma.
                    val picUrl = item.articleCover.split(",")
                    val imageUrl = ImageUrls.zippedImageUrl(picUrl[0])
                    cibItem.setPic(imageUrl)
                }

            }


        }

    }

    inner class BarAdapter : com.chad.library.adapter.base.BaseQuickAdapter<ProductCategory, BaseViewHolder>(R.layout.list_item_msg_bar) {
        /**
         * Each category cell is one fifth of the screen width, so five fit across. The width is
         * fixed once, when the adapter is created.
         */
        private val itemWidth = displayMetricsOf(this@MsgProductActivity).widthPixels / 5

        override fun convert(helper: BaseViewHolder, item: ProductCategory) {
            val cibItem = helper.getView<CustomerImageButton>(R.id.cibItem)

            val layoutParams = cibItem.layoutParams
            layoutParams.width = itemWidth
            cibItem.layoutParams = layoutParams

            cibItem.setName(item.categoryName)
            val imageUrl = ImageUrls.zippedImageUrl(item.categoryImage)
            cibItem.setPic(imageUrl)
        }

    }

    lateinit var barAdapter: BarAdapter

    /**
     * barAdapter is lateinit, so it must be created here before initView assigns it to the bar
     * RecyclerView.
     */
    override fun initPresenter() {
        barAdapter = BarAdapter()
        StatusBarUtils.setTransparentStatusBar(this)
    }

    lateinit var headView: View

    override fun initBar() {
        super.initBar()
        setTitle("茶楼臻品")

        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The status bar is made transparent, so the toolbar is padded down by the status bar
        // height to keep its contents below it.
        val statusbarHeight = StatusBarUtils.getStatusBarHeight(this)
        toolbarView.setPadding(0, statusbarHeight, 0, 0)

        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated against recycleView without attaching, so the header gets RecyclerView layout
        // params before it is added as an adapter header.
        headView = layoutInflater.inflate(R.layout.view_msg_product_head, recycleView, false)

        adapter.addHeaderView(headView)

        headView.barRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        headView.barRecycler.adapter = barAdapter

        setRefreshListener(this)

        // Fade the toolbar background in while the list scrolls up.
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy

                // Alpha reaches full once the scroll total equals the toolbar's bottom edge. For
                // example, with a bottom of 200px and a total of 100, alpha is 127.5, truncated to
                // 127; from 200 onwards it is clamped to 255.
                val maxScrollHeight = toolbarView.bottom

                var alpha = scrollY.toFloat() / maxScrollHeight * 255f

                if (alpha > 255)
                    alpha = 255f

                toolbarView.setBackgroundColor(Color.argb(alpha.toInt(), 0, 162, 202))
            }
        })

        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Header views and type-0 titles take all 3 spans, and every other item takes 1, which
            // produces three cells per row.
            override fun getSpanSize(position: Int): Int {
                if (position < adapter.headerLayoutCount)
                    return 3

                val itemType = adapter.getItemViewType(position)

                if (itemType == 0)
                    return 3

                return 1
            }
        }

        recycleView.backgroundColor = android.graphics.Color.WHITE
        recycleView.layoutManager = gridLayoutManager

        // A category tap opens the product list filtered by that category's id, with the category
        // name as the title.
        barAdapter.setOnItemClickListener { adapter, view, position ->
            val item = barAdapter.getItem(position) as ProductCategory

            startActivity<ProductListActivity>("categoryId" to item.categoryId, "title" to item.categoryName)
        }

        // A title row opens the product list with the group's indexId passed as sortType, and an
        // article opens its detail screen; other entities are ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as MultiItemEntity?

            when (entity) {
                is GroupData -> startActivity<ProductListActivity>("sortType" to entity.indexId, "title" to entity.indexName)

                is Article -> startActivity<ProductDetailActivity>("id" to entity.articleId)
            }

        }

        // Requests the first load once the header, layout manager and listeners are in place.
        doRefresh()

    }


    /**
     * The two requests are independent. A failed category request is ignored and leaves the
     * previous bar data, and only the index callback ends the refresh state.
     */
    override fun onRefresh() {
        TeahouseApi.getProductCategories(this, object : NetRequest.ResultCallback<List<ProductCategory>>() {
            override fun onSuccess(t: List<ProductCategory>) {
                barAdapter.setNewData(t)
            }

            override fun onError(throwable: Throwable) {

            }
        })

        TeahouseApi.getProductIndex(this, IndexCallback())
    }

    inner class IndexCallback : NetRequest.ResultCallback<List<ProductIndex>>() {
        override fun onSuccess(t: List<ProductIndex>) {
            // Clears the grid before rebuilding it, so repeated refreshes do not duplicate rows.
            adapter.setNewData(null)
            for (item in t) {

                // A non-zero indexType adds a title row followed by its rows; type 0 instead feeds
                // the banner. If several type-0 entries arrive, the last one wins.
                if (item.indexType != 0) {
                    adapter.addData(GroupData(item.indexId, item.indexName, item.indexType))

                    adapter.addData(item.rows)
                } else {

                    val adPager = headView.findViewById<BGABanner>(R.id.adPager)

                    // Auto-play is only enabled when there is more than one slide to rotate.
                    adPager.setAutoPlayAble(item.rows.size > 1)

                    // The rows become the banner models, and each is handed back as Any to
                    // fillBannerItem and onBannerItemClick.
                    adPager.setData(item.rows, null)
                    adPager.setAdapter(BannerImageLoader(item))
                    adPager.setDelegate(BannerItemClickListener(item))
                }
            }

        }

        /**
         * Loads the first cover URL of each article slide into the banner's ImageView, showing the
         * default drawable while loading and on failure.
         */
        inner class BannerImageLoader(val index: ProductIndex) : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner?, itemView: View?, modle: Any?, position: Int) {
                if (null != modle) {
                    val article = modle as Article

                    val picUrl = article.articleCover.split(",")

                    val imageUrl = ImageUrls.zippedImageUrl(picUrl[0])

                    com.sylevel.library.ui.GlideHelper.getRequestManager(this@MsgProductActivity)
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_default)
                            .error(R.drawable.ic_default)
                            .into(itemView as ImageView)
                }
            }
        }

        /**
         * Opens the detail screen for the tapped slide's article.
         */
        inner class BannerItemClickListener(val index: ProductIndex) : BGABanner.Delegate<View, Any> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                val article = model as Article

                startActivity<ProductDetailActivity>("id" to article.articleId)
            }
        }

        /**
         * Errors are ignored, so the grid keeps whatever the last successful load produced.
         */
        override fun onError(throwable: Throwable) {}

        /**
         * Stops the refresh state when the index request finishes.
         */
        override fun onFinish() {
            super.onFinish()
            refreshDone()
        }
    }
}

/*
 * Shows one product: onRefresh requests its detail from TeahouseApi by the id stored in
 * initPresenter. The callback then fills a banner pager, the title, an HTML summary in a WebView,
 * supplier contact text and a paged grid of other products. initView configures the WebView and
 * the grid, then registers this activity as refresh listener and calls doRefresh(). Links tapped
 * inside the summary never load in that WebView: mail, map and phone links go to system apps, and
 * all other links go to WebDetailsActivity. Tapping a related product starts a new instance of
 * this activity for that product.
 */
package org.selvivik.teahouse.ui.msg

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.ui.GlideHelper
import com.quarovia.library.ui.BaseActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_product_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.ProductDetail
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity
import org.selvivik.teahouse.utils.loadHtmlBody
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.utils.setupWebSettings
import org.selvivik.teahouse.utils.view.CustomerImageButton
import org.selvivik.teahouse.utils.view.recycle.PageRecyclerView

class ProductDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays -1 when the intent carries no "id" extra, and that -1 is passed unchanged to
     * getProductDetail.
     */
    private var productId: Int = -1

    override fun initBar() {
        setTitle("详情")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        productId = intent.getIntExtra("id", -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        webView.setupWebSettings()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
                // mail, map and phone links are handed to the system, everything else opens in-app
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        ContextCompat.startActivity(this@ProductDetailActivity, intent, null)
                    } catch (e: ActivityNotFoundException) {
                    }
                    // Returns true even when no app handles the scheme, because
                    // ActivityNotFoundException is swallowed above; the tap then does nothing and
                    // the summary page is left in place.
                    return true
                }
                // Returning true after starting WebDetailsActivity keeps the embedded WebView on
                // the product summary instead of navigating away from it.
                startActivity<WebDetailsActivity>("URL" to url)
                return true
            }
        }
        // The indicator starts at a count of 0 and is attached to the grid before any adapter
        // exists; the adapter is only set once the detail arrives.
        otherPageIndicatorView.count = 0
        rvOther.indicator = otherPageIndicatorView
        rvOther.setGridSize(2, 3)
        rvOther.pageMargin = 30
        val paint = tvTitle.paint
        paint.isFakeBoldText = true

        setRefreshListener(this)
        doRefresh()
    }

    override fun onRefresh() {
        TeahouseApi.getProductDetail(this, productId, object : ResultCallback<ProductDetail>() {
            // refreshDone() is placed in onFinish, after the base call, not in onSuccess.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(detail: ProductDetail) {
                val article = detail.product
                // articleCover holds one or more image paths joined by commas, for example
                // "a.jpg,b.jpg" gives two banner pages with auto-play on, and "a.jpg" gives one
                // page with auto-play off.
                val urls = article.articleCover.split(',')
                adPager.setAutoPlayAble(urls.size > 1)
                adPager.setData(urls, null)
                adPager.setAdapter { _, view, item, _ ->
                    item?.run {
                        val url = item as String
                        GlideHelper.getRequestManager(this@ProductDetailActivity)
                                .load(ImageUrls.zippedImageUrl(url))
                                .placeholder(R.drawable.ic_default)
                                .error(R.drawable.ic_default)
                                .into(view as ImageView)
                    }
                }
                // Sets both the bar title and the bold heading to the product title.
                title = article.articleTitle
                tvTitle.text = article.articleTitle
                webView.loadHtmlBody(article.articleSummary)

                val supplier = detail.supplier
                val user = detail.user
                tvSupplierLogo.loadImage(ImageUrls.zippedImageUrl(supplier.supplierPic))
                tvSupplierName.text = supplier.supplierName
                tvSupplierIntroduce.text = supplier.supplierIntroduce
                // Mixes the two objects: the contact name and mobile come from user, while the
                // phone and address come from supplier.
                tvSupplierDesc.text = "联系人: ${user.userName}\n" +
                        "电话: ${supplier.supplierPhone}\n" +
                        "手机: ${user.userPhone}\n" +
                        "地址:　${supplier.supplierAddress}"

                rvOther.adapter = rvOther.PageAdapter(detail.other, object : PageRecyclerView.PageItemRenderer {
                    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                        val view = LayoutInflater.from(this@ProductDetailActivity).inflate(R.layout.list_item_msg_grid_entity, parent, false)
                        return BaseViewHolder(view)
                    }

                    override fun bindViewHolder(h: RecyclerView.ViewHolder?, position: Int) {
                        val holder = h as BaseViewHolder
                        // Indexes detail.other, the same list handed to PageAdapter, so a position
                        // maps to the matching related article.
                        val item = detail.other[position]
                        val viewItem = holder.getView<CustomerImageButton>(R.id.cibItem)
                        viewItem.setName(item.articleTitle)
                        // split always returns at least one element, so first() cannot throw and
                        // picks the first cover path as the thumbnail.
                        viewItem.setPic(ImageUrls.zippedImageUrl(item.articleCover.split(',').first()))
                        viewItem.onClick {
                            startActivity<ProductDetailActivity>("id" to item.articleId)
                        }
                    }
                })
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun getResId(): Int = R.layout.activity_product_detail

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true
}

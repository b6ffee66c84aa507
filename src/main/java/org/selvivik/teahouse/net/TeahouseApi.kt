package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.InfoUrls

import android.content.Context
import com.google.gson.JsonObject
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.entity.ArticleIndex
import org.selvivik.teahouse.entity.ArticlePage
import org.selvivik.teahouse.entity.MsgIndex
import org.selvivik.teahouse.entity.PayOrder
import org.selvivik.teahouse.entity.PlatformOrder
import org.selvivik.teahouse.entity.ProductCategory
import org.selvivik.teahouse.entity.ProductDetail
import org.selvivik.teahouse.entity.ProductIndex
import org.selvivik.teahouse.net.util.NetRequest

/**
 * 茶馆相关的网络请求，结果通过onBack回调返回
 */
@Suppress("unused")
object TeahouseApi {
    /**
     * 获取系统消息
     */
    fun getAppIndex(context: Context,
                    onBack: NetRequest.Callback<MsgIndex>)
            = NetRequest.get(context, "${InfoUrls.base}common/appIndex",
            onBack, isCache = true)

    /**
     * 获取文章首页
     */
    fun getArticleIndex(context: Context,
                        onBack: NetRequest.Callback<ArticleIndex>)
            = NetRequest.get(context, "${InfoUrls.base}article/index",
            onBack)

    /**
     * 获取文章列表，每页10条
     * @param page：页码
     * @param level：排序类型
     * @param jokeType：文章类型
     */
    fun getArticlePageBySort(context: Context,
                             page: Int,
                             level: Int?,
                             jokeType: Int?,
                             onBack: NetRequest.Callback<ArticlePage>)
            = NetRequest.get(context, "${InfoUrls.base}article/indexBySort",
                onBack, params = *arrayOf("pageSize" to 10, "pageNo" to page,
        "sortType" to level, "type" to jokeType))

    /**
     * 获取文章详情
     * @param articleId：待获取的文章id
     */
    fun getArticle(context: Context,
                   articleId: Int,
                   onBack: NetRequest.Callback<Article>)
            = NetRequest.get(context, "${InfoUrls.base}article/" + articleId,
            onBack)

    /**
     * 报名课程的支付
     * @param orderId：订单id
     * @param payType：支付类型
     */
    fun payTrainOrder(context: Context,
                      orderId: Int,
                      payType: Int,
                      onBack: NetRequest.Callback<PayOrder>)
            = NetRequest.postFile(context, "${InfoUrls.base}train/order/pay",
        onBack, params =*arrayOf("orderId" to orderId, "orderType" to payType))

    /**
     * 创建课程订单
     * @param trainID：课程id
     */
    fun createTrainOrder(context: Context,
                         trainID: Int,
                         onBack: NetRequest.Callback<PlatformOrder>)
            = NetRequest.postFile(context, "${InfoUrls.base}train/order",
        onBack, params = *arrayOf("trainId" to trainID))

    /**
     * 刷新课程订单的状态
     * @param orderId：订单id
     */
    fun refreshTrainOrderState(context: Context, orderId: Int, onBack: NetRequest.Callback<JsonObject>)
            = NetRequest.postFile(context, "${InfoUrls.base}train/order/refreshState",
        onBack, params = *arrayOf("orderId" to orderId))

    /**
     * 获取当前用户的订单，每页10条
     * @param page：页码
     */
    fun getMineOrders(context: Context, page: Int, onBack: NetRequest.Callback<ArticlePage>)
            = NetRequest.get(context, "${InfoUrls.base}train/order/mineOrder/",
            onBack, params = *arrayOf("pageSize" to 10, "pageNo" to page))

    /**
     * 报名课程
     * @param trainID：课程id
     */
    fun applyTrain(context: Context, trainID: Int, onBack: NetRequest.Callback<JsonObject>)
            = NetRequest.postFile(context, "${InfoUrls.base}train/apply",
        onBack, params = *arrayOf("trainId" to trainID))


    /**
     * 获取首页商品
     */
    fun getProductIndex(context: Context, onBack: NetRequest.Callback<List<ProductIndex>>)
            = NetRequest.get(context, "${InfoUrls.base}product/index",
            onBack, ProductIndexListType().type)

    /**
     * 获取商品目录
     */
    fun getProductCategories(context: Context, onBack: NetRequest.Callback<List<ProductCategory>>)
            = NetRequest.get(context, "${InfoUrls.base}productCategory",
            onBack, ProductCategoryListType().type)

    /**
     * 获取商品列表，每页10条
     * @param page：页码
     * @param level：排序类型
     * @param category：商品目录id
     */
    fun getProductPageBySort(context: Context,
                             page: Int,
                             level: Int?,
                             category: Int?,
                             onBack: NetRequest.Callback<ArticlePage>)
            = NetRequest.get(context, "${InfoUrls.base}product/indexBySort",
            onBack, params = *arrayOf("pageSize" to 10, "pageNo" to page,
        "sortType" to level, "categoryId" to category))

    /**
     * 获取商品详情
     * @param goodsId：商品id
     */
    fun getProductDetail(context: Context, goodsId: Int, onBack: NetRequest.Callback<ProductDetail>)
            = NetRequest.get(context, "${InfoUrls.base}product/" + goodsId,
            onBack)
}

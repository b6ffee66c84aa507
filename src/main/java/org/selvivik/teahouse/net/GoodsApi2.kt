/*
 * Wraps the shop's goods and goods-category endpoints as one-call helpers. Each helper builds a
 * URL under ApiUrls.teahouseBaseUrl and hands it to NetRequest.instance.get, together with the
 * caller's Context, callback and any query pairs. Nothing is kept between calls, and the result or
 * failure reaches the caller only through the ResultCallback. Endpoints that return lists also
 * pass a Type taken from a private TypeToken subclass, while the others pass none.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.net.util.NetRequest

object GoodsApi2 {

    /**
     * These TypeToken subclasses capture the full List<T> type at runtime, which a plain class
     * reference cannot do because generics are erased. The list fetchers get .type from a new
     * instance and pass it to NetRequest.
     */
    private class CategoryListType : TypeToken<List<GoodsCategory>>()
    private class CategoryGoodsType : TypeToken<List<Goods>>()
    private class GoodsCategoryListType : TypeToken<List<GoodsCategory>>()

    /**
     * 添加商品
     */
    fun addGoods(context: Context, params: Array<Pair<String, Any?>>, onBack: NetRequest.ResultCallback<in Goods>) {
        /**
         * The caller's pairs are spread into the request unchanged, so key names and value formats
         * are entirely up to the caller.
         */
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/add.json", onBack, params = *params)
    }

    /**
     * 删除商品
     */
    fun deleteGoods(context: Context, goodsId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/del.json", onBack, params = *arrayOf("goodsId" to goodsId))
    }

    /**
     * 获取商品分类
     */
    fun fetchCategories(context: Context, onBack: NetRequest.ResultCallback<in List<GoodsCategory>>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory.json", onBack, CategoryListType().type)
    }

    /**
     * 获取分类商品
     */
    fun fetchCategoryGoods(context: Context, catgoryId: Int, onBack: NetRequest.ResultCallback<in List<Goods>>) {
        // The key string must stay exactly catgoryId, matching the spelling used by the other
        // category calls here, or a different query parameter is sent.
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory/goods.json", onBack, CategoryGoodsType().type, params = *arrayOf("catgoryId" to catgoryId))
    }

    /**
     * 获取所有分类商品
     */
    fun fetchAllCategoryGoods(context: Context, onBack: NetRequest.ResultCallback<in List<GoodsCategory>>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory_goods.json", onBack, GoodsCategoryListType().type)
    }

    /**
     * 删除商品分类
     */
    fun deleteCategory(context: Context, catgoryId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory/del.json", onBack, params = *arrayOf("catgoryId" to catgoryId))
    }

    /**
     * 添加商品分类
     */
    fun addCategory(context: Context, catgoryName: String, onBack: NetRequest.ResultCallback<in GoodsCategory>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory/add.json", onBack, params = *arrayOf("catgoryName" to catgoryName))
    }

    /**
     * 修改商品分类
     */
    fun updateCategory(context: Context, catgoryId: Int, catgoryName: String, onBack: NetRequest.ResultCallback<in GoodsCategory>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory/update.json", onBack, params = *arrayOf("catgoryId" to catgoryId, "catgoryName" to catgoryName))
    }

    /**
     * 商品分类排序
     */
    fun sortCategories(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // sortJson is forwarded as a single string value, and this object neither builds nor
        // checks the JSON inside it.
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/catgory/sort.json", onBack, params = *arrayOf("sortJson" to sortJson))
    }

    /**
     * 商品排序
     */
    fun sortGoods(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        NetRequest.instance.get(context, "${ApiUrls.teahouseBaseUrl}goods/sort.json", onBack, params = *arrayOf("sortJson" to sortJson))
    }
}

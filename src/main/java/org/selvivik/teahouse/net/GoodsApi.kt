/*
 * Posts card-related goods and service requests through NetRequest.postFile to shop endpoints
 * under ApiUrls.teahouseBaseUrl. The query passes the TypeToken type for a list of Goods. The two
 * updates send a caller-built JSON string and take a JsonObject callback.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback

object GoodsApi {
    fun queryCardGoods(context: Context, cardId: Int, catgoryId: Int, onBack: ResultCallback<in List<Goods>>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}shop/card/goods.json", onBack, GoodsListType().type, params = *arrayOf(Pair("cardId", cardId), Pair("catgoryId", catgoryId)))
    }

    fun updateCardGoods(context: Context, cardId: Int, goodsJson: String, onBack: ResultCallback<in JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}shop/card/goods/update.json", onBack, params = *arrayOf(Pair("cardId", cardId), Pair("goodsJson", goodsJson)))
    }

    fun updateCardService(context: Context, cardId: Int, serviceJson: String, onBack: ResultCallback<in JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}shop/card/service/update.json", onBack, params = *arrayOf(Pair("cardId", cardId), Pair("serviceJson", serviceJson)))
    }

    /**
     * Subclassing TypeToken keeps the generic List<Goods> type available at runtime, which a plain
     * class reference would lose to erasure.
     */
    internal class GoodsListType : TypeToken<List<Goods>>()
}

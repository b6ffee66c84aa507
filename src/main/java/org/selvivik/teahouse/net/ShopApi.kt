/*
 * Wraps shop endpoints as methods that post through NetRequest's postFile extension under
 * ApiUrls.teahouseBaseUrl. Most calls send key-value pairs, the two image calls send a File
 * instead, and list replies carry a Gson TypeToken. getPayoutList alone builds its params at
 * runtime, dropping filters that are absent. No state is kept, so calls are independent and
 * results come only through the callbacks.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.Expend
import org.selvivik.teahouse.entity.ExpendPage
import org.selvivik.teahouse.entity.Function
import org.selvivik.teahouse.entity.SettlementChannel
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.net.util.NetRequest
import java.io.File

object ShopApi {
    @JvmField val instance = this

    fun uploadShopLogo(context: Context, file: File, onBack: NetRequest.ResultCallback<in Shop>) {
        with(NetRequest.instance) {
            // Sends the file through postFile's file argument, with "file" given as fileName; no
            // key-value params are sent.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/logo.json", onBack, fileName = "file", file = file)
        }
    }

    /**
     * All keys and values come from the caller and are re-spread unchanged; an empty call sends
     * none.
     */
    fun updateShop(context: Context, onBack: NetRequest.ResultCallback<in Shop>, vararg params: Pair<String, Any?>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/update.json", onBack, params = *params)
        }
    }

    fun uploadShopPhoto(context: Context, file: File, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            // Same upload shape as uploadShopLogo at another path, but the reply is typed as a
            // plain JsonObject.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/updatePhoto.json", onBack, fileName = "file", file = file)
        }
    }

    fun addSettlementChannel(context: Context, typeName: String, onBack: NetRequest.ResultCallback<in SettlementChannel>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/channel/add.json", onBack, params = *arrayOf("typeName" to typeName))
        }
    }

    fun updateSettlementChannel(context: Context, typeId: Int, typeName: String, onBack: NetRequest.ResultCallback<in SettlementChannel>) {
        with(NetRequest.instance) {
            // typeId selects the channel and typeName is sent alongside it.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/channel/update.json", onBack, params = *arrayOf("typeId" to typeId, "typeName" to typeName))
        }
    }

    fun deleteSettlementChannel(context: Context, typeId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/channel/del.json", onBack, params = *arrayOf("typeId" to typeId))
        }
    }

    fun getSettlementChannels(context: Context, onBack: NetRequest.ResultCallback<in List<SettlementChannel>>) {
        with(NetRequest.instance) {
            // The TypeToken is passed as the third positional argument, keeping the
            // SettlementChannel element type that generics would erase.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/channels.json", onBack, object : TypeToken<List<SettlementChannel>>() {}.type)
        }
    }

    fun getFunctions(context: Context, onBack: NetRequest.ResultCallback<in List<Function>>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/function/list.json", onBack, object : TypeToken<List<Function>>() {}.type)
        }
    }

    fun getPayoutList(context: Context, pageNo: Int, dutyId: Int?, from: String?, to: String?, onBack: NetRequest.ResultCallback<in ExpendPage>) {
        // The list lets the optional filters be left out entirely instead of being sent as null
        // values.
        val pairs = mutableListOf<Pair<String, Any?>>()
        // Page size is fixed at 10; callers choose only the page number.
        pairs.add("pageSize" to 10)
        pairs.add("pageNo" to pageNo)
        // Example: pageNo 2, from "a", to null, dutyId -1 yields pageSize 10, pageNo 2, from "a",
        // with no to or dutyId pair.
        if (from != null) pairs.add("from" to from)
        if (to != null) pairs.add("to" to to)
        // -1 means no duty filter
        if (dutyId != null && dutyId != -1) pairs.add("dutyId" to dutyId)

        with(NetRequest.instance) {
            // toTypedArray plus * turns the collected pairs into postFile's vararg in the order
            // they were added.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/payout/list.json", onBack, params = *pairs.toTypedArray())
        }
    }

    fun getPayoutItems(context: Context, expandOrderId: Int, onBack: NetRequest.ResultCallback<in Expend>) {
        with(NetRequest.instance) {
            // The key is spelled "expandOrderId" and sent exactly as written, whatever the
            // parameter is called.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/payout/items.json", onBack, params = *arrayOf("expandOrderId" to expandOrderId))
        }
    }

    fun deletePayout(context: Context, expandOrderId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            // Takes the same expandOrderId key as getPayoutItems, at the delete path.
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/payout/delete.json", onBack, params = *arrayOf("expandOrderId" to expandOrderId))
        }
    }
}

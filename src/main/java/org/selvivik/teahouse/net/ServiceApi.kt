/*
 * Wraps each service-catalogue endpoint in a method that posts to a path under
 * ApiUrls.teahouseBaseUrl through the postFile extension that NetRequest.instance brings into
 * scope. Each method names an endpoint, forwards the caller's ResultCallback and spreads its
 * arguments as key-value pairs. List replies are described with a Gson TypeToken. The object holds
 * no state, so calls need no order, and results arrive only through the callbacks.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.entity.old.ServiceSetting
import org.selvivik.teahouse.net.util.NetRequest

object ServiceApi {
    @JvmField val instance = this

    /**
     * The type pair is added even when type is null; the anonymous TypeToken subclass keeps the
     * List<ServiceCategory> element type at runtime, which erased generics would lose.
     */
    fun getServiceCategories(context: Context, type: Int? = null, onBack: NetRequest.ResultCallback<in List<ServiceCategory>>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory.json", onBack,
                    object : TypeToken<List<ServiceCategory>>() {}.type,
                    params = *arrayOf("type" to type))
        }
    }

    /**
     * The wire key is the literal string "catgoryId", so renaming the Kotlin parameter changes
     * nothing that is sent.
     */
    fun getCategoryServices(context: Context, categoryId: Int, onBack: NetRequest.ResultCallback<in List<Service>>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory/services.json", onBack,
                    object : TypeToken<List<Service>>() {}.type,
                    params = *arrayOf("catgoryId" to categoryId))
        }
    }

    /**
     * Sends cardId and catgoryId together and decodes the reply as a list of Service.
     */
    fun getCardServices(context: Context, cardId: Int, categoryId: Int, onBack: NetRequest.ResultCallback<in List<Service>>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}shop/card/service.json", onBack,
                    object : TypeToken<List<Service>>() {}.type,
                    params = *arrayOf("cardId" to cardId,
                            "catgoryId" to categoryId))
        }
    }

    /**
     * No TypeToken is given, so postFile's default for the omitted type argument applies and the
     * callback is typed as JsonObject.
     */
    fun deleteServiceCategory(context: Context, categoryId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory/del.json", onBack,
                    params = *arrayOf("catgoryId" to categoryId))
        }
    }

    fun addServiceCategory(context: Context, catgoryName: String, categoryType: Int, onBack: NetRequest.ResultCallback<in ServiceCategory>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory/add.json", onBack,
                    params = *arrayOf("catgoryName" to catgoryName, "catgoryType" to categoryType))
        }
    }

    /**
     * Sends the same keys as addServiceCategory plus catgoryId, which selects the category the
     * name and type are for.
     */
    fun updateServiceCategory(context: Context, categoryId: Int, catgoryName: String, categoryType: Int, onBack: NetRequest.ResultCallback<in ServiceCategory>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory/update.json", onBack,
                    params = *arrayOf("catgoryId" to categoryId, "catgoryName" to catgoryName, "catgoryType" to categoryType))
        }
    }

    /**
     * sortJson is forwarded as one opaque string; nothing here builds or checks the ordering.
     */
    fun sortServiceCategories(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/catgory/sort.json", onBack,
                    params = *arrayOf("sortJson" to sortJson))
        }
    }

    fun sortServices(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/sort.json", onBack, params = *arrayOf("sortJson" to sortJson))
        }
    }

    /**
     * The caller supplies every key; the vararg is re-spread with * so each pair reaches postFile
     * separately, and an empty call sends no params.
     */
    fun addService(context: Context, onBack: NetRequest.ResultCallback<in Service>, vararg params: Pair<String, Any?>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/add.json", onBack, params = *params)
        }
    }

    fun updateService(context: Context, onBack: NetRequest.ResultCallback<in Service>, vararg params: Pair<String, Any?>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/update.json", onBack, params = *params)
        }
    }

    fun deleteService(context: Context, serviceId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/del.json", onBack, params = *arrayOf("serviceId" to serviceId))
        }
    }

    /**
     * Only the URL and callback reach postFile: no params and no TypeToken.
     */
    fun getServiceSetting(context: Context, onBack: NetRequest.ResultCallback<in ServiceSetting>) {
        with(NetRequest.instance) {
            context.postFile("${ApiUrls.teahouseBaseUrl}service/setting/get.json", onBack)
        }
    }
}

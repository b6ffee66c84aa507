/*
 * Wraps the teahouse backend's mp endpoints as one-call methods for tables, goods, services, the
 * member card, photo upload, reports and the WeChat shop QR code. Each method joins
 * ApiUrls.teahouseBaseUrl with a fixed relative path, packs its arguments into name-to-value pairs
 * and hands the URL, the pairs and the caller's ResultCallback to NetRequest. Methods return
 * nothing, so results reach the caller only through that callback. Methods that expect a JSON list
 * also pass a Gson Type taken from one of the private TypeToken subclasses at the bottom, because
 * a generic List loses its element type at runtime; single-object methods pass no Type. The object
 * keeps no fields of its own.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import org.selvivik.teahouse.entity.BaseListVo
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.entity.Person
import org.selvivik.teahouse.entity.ReserveTable
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.net.util.NetRequest

/**
 * A Kotlin object, so every method is called as CardApi.method(...) on one shared instance, and
 * none of them returns a value.
 */
object CardApi {

    /**
     * 包间类型列表
     */
    fun getTableCategories(
        context: Context,
        onBack: NetRequest.ResultCallback<in List<TableCategory>>
    ) {
        // No parameters are sent; the TableCategoryListType token tells the parser to build a
        // List<TableCategory> from the reply.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/table/category.json",
            onBack,
            TableCategoryListType().type
        )
    }

    /**
     * 包间列表
     */
    fun getTables(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Table>>
    ) {
        // Arguments here are positional: URL, callback, the list Type, then false in the slot
        // after it, so the trailing categoryId pair is taken as the request parameters. For
        // example, categoryId 3 sends the pair categoryId to 3 to mp/tables.json.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/tables.json",
            onBack,
            TableItemsType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * Same category filter as getTables, but against mp/tables/list.json and parsed with
     * TableListType, which carries the same List<Table> type as TableItemsType, so both methods
     * deliver a List<Table> to the callback.
     */
    fun getTablesList(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Table>>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/tables/list.json",
            onBack,
            TableListType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * 添加包间
     */
    fun joinTables(
        context: Context,
        categoryId: Int,
        ids: String,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        // The Type argument is skipped and params is named, and the callback receives a
        // JsonObject; ids goes out as the single string the caller built, with no splitting or
        // checking here.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/table/join.json",
            onBack,
            params = *arrayOf(
                "categoryId" to categoryId,
                "ids" to ids
            )
        )
    }

    /**
     * 修改包间信息
     */
    fun updateTable(
        context: Context,
        tableId: Int,
        tableDesc: String?,
        tableImage: String?,
        onBack: NetRequest.ResultCallback<in Table>
    ) {
        // A null description or image becomes an empty string, so both keys are always present in
        // the request, and passing null produces the same request as passing an empty string.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/table/update.json",
            onBack,
            params = *arrayOf(
                "tableId" to tableId,
                "tableDesc" to (tableDesc ?: ""),
                "tableImage" to (tableImage ?: "")
            )
        )
    }

    /**
     * 移除包间
     */
    fun deleteTable(context: Context, tableId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // Only the table id is sent; the callback gets the reply as a JsonObject.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/table/del.json",
            onBack,
            params = *arrayOf(
                "tableId" to tableId
            )
        )
    }

    /**
     * 精品类型列表
     */
    fun getGoodsCategories(
        context: Context,
        onBack: NetRequest.ResultCallback<in List<GoodsCategory>>
    ) {
        // Mirrors getTableCategories for goods, parsed into a List<GoodsCategory> with no
        // parameters.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods/category.json",
            onBack,
            GoodsCategoryListType().type
        )
    }

    /**
     * 精品列表
     */
    fun getGoods(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Goods>>
    ) {
        // Positional form as in getTables: the false before the pair routes categoryId into the
        // request parameters.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods.json",
            onBack,
            GoodsItemsType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * Goods counterpart of getTablesList; GoodsListType and GoodsItemsType hold the same
     * List<Goods> type, and only the path differs.
     */
    fun getGoodsList(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Goods>>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods/list.json",
            onBack,
            GoodsListType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * 添加精品
     */
    fun joinGoods(
        context: Context,
        categoryId: Int,
        ids: String,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        // Same request shape as joinTables: categoryId plus the caller-built ids string, with a
        // JsonObject back.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods/join.json",
            onBack,
            params = *arrayOf(
                "categoryId" to categoryId,
                "ids" to ids
            )
        )
    }

    /**
     * 修改精品信息
     */
    fun updateGoods(
        context: Context,
        goodsId: Int,
        goodDesc: String,
        goodImage: String,
        onlinePrice: Float,
        onBack: NetRequest.ResultCallback<in Goods>
    ) {
        // The keys sent are goodsDesc and goodsImage although the parameters are named goodDesc
        // and goodImage, so renaming a parameter must leave the key strings alone. onlinePrice
        // goes out as a Float, for example 12.5f, and the callback is typed for one Goods.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods/update.json",
            onBack,
            params = *arrayOf(
                "goodsId" to goodsId,
                "goodsDesc" to goodDesc,
                "goodsImage" to goodImage,
                "onlinePrice" to onlinePrice
            )
        )
    }

    /**
     * 移除精品
     */
    fun deleteGoods(context: Context, goodsId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // Removes by goodsId only; no category is sent.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/goods/del.json",
            onBack,
            params = *arrayOf(
                "goodsId" to goodsId
            )
        )
    }

    /**
     * 服务类型列表
     */
    fun getServiceCategories(
        context: Context,
        onBack: NetRequest.ResultCallback<in List<ServiceCategory>>
    ) {
        // Service categories, parsed into a List<ServiceCategory> with no parameters.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/service/category.json",
            onBack,
            ServiceCategoryListType().type
        )
    }

    /**
     * 服务列表
     */
    fun getServices(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Service>>
    ) {
        // categoryId reaches the parameters by the same positional route as in getTables.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/service.json",
            onBack,
            ServiceItemsType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * Service counterpart of getTablesList; ServiceListType and ServiceItemsType carry the same
     * List<Service> type.
     */
    fun getServicesList(
        context: Context,
        categoryId: Int,
        onBack: NetRequest.ResultCallback<in List<Service>>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/services/list.json",
            onBack,
            ServiceListType().type,
            false,
            "categoryId" to categoryId
        )
    }

    /**
     * 添加服务
     */
    fun joinServices(
        context: Context,
        categoryId: Int,
        ids: String,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        // Same request shape as joinTables and joinGoods.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/service/join.json",
            onBack,
            params = *arrayOf(
                "categoryId" to categoryId,
                "ids" to ids
            )
        )
    }

    /**
     * 修改服务信息
     */
    fun updateService(
        context: Context,
        serviceId: Int,
        serviceDesc: String,
        serviceImage: String,
        onlinePrice: Float,
        onBack: NetRequest.ResultCallback<in Service>
    ) {
        // Here the keys match the parameter names. Description and image are non-null Strings, so
        // there is no empty-string substitution as in updateTable.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/service/update.json",
            onBack,
            params = *arrayOf(
                "serviceId" to serviceId,
                "serviceDesc" to serviceDesc,
                "serviceImage" to serviceImage,
                "onlinePrice" to onlinePrice
            )
        )
    }

    /**
     * 移除服务
     */
    fun deleteService(
        context: Context,
        serviceId: Int,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        // Removes a service by serviceId; the reply arrives as a JsonObject.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/service/del.json",
            onBack,
            params = *arrayOf(
                "serviceId" to serviceId
            )
        )
    }

    /**
     * 更新相册
     */
    fun updatePhoto(
        context: Context,
        type: Int,
        file: File,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        // The only upload in this object: it uses postFile instead of get, attaches the File under
        // the key "file" and sends type as an ordinary parameter.
        NetRequest.postFile(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/updatePhoto.json",
            onBack,
            fileKey = "file",
            file = file,
            params = *arrayOf(
                "type" to type
            )
        )
    }


    /**
     * 获取基本设置信息
     */
    fun getSettingInfo(
        context: Context,
        onBack: NetRequest.ResultCallback<in BaseVo>
    ) {
        // No parameters and no Type are passed; the callback is typed for BaseVo.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/settingInfo.json",
            onBack
        )
    }

    /**
     * Fetches the card with no parameters; the callback is typed for one Card.
     */
    fun getCard(
        context: Context,
        onBack: NetRequest.ResultCallback<in Card>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/card/get.json",
            onBack
        )
    }

    fun updateCard(
        context: Context,
        cardId: Int,
        cardName: String,
        cardCover: String,
        integralRate: Int? = null,
        rule: String? = null,
        onBack: NetRequest.ResultCallback<in Card>
    ) {
        // integralRate and rule default to null and are still placed in the pairs with a null
        // value when omitted, unlike updateTable, which swaps null for an empty string.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/card/update.json",
            onBack,
            params = *arrayOf(
                "cardId" to cardId,
                "cardName" to cardName,
                "cardCover" to cardCover,
                "integralRate" to integralRate,
                "rule" to rule
            )
        )
    }

    /**
     * Same fields as updateCard minus cardId. Because the optional parameters sit before onBack, a
     * caller that skips them must pass onBack by name.
     */
    fun addCard(
        context: Context,
        cardName: String,
        cardCover: String,
        integralRate: Int? = null,
        rule: String? = null,
        onBack: NetRequest.ResultCallback<in Card>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/card/add.json",
            onBack,
            params = *arrayOf(
                "cardName" to cardName,
                "cardCover" to cardCover,
                "integralRate" to integralRate,
                "rule" to rule
            )
        )
    }

    /**
     * No parameters are sent; the callback receives the reply as a JsonObject.
     */
    fun openWechat(
        context: Context,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/openWx.json",
            onBack
        )
    }

    /**
     * Totals come back as a JsonObject, and no date range is sent, unlike the flow reports below.
     */
    fun getStatistics(
        context: Context,
        onBack: NetRequest.ResultCallback<in JsonObject>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/report/totalStatistics.json",
            onBack
        )
    }

    /**
     * from and to are passed through as strings with no format check here; the reply is typed
     * BaseListVo rather than a typed list, so no Type token is passed.
     */
    fun getReserveFlow(
        context: Context,
        from: String,
        to: String,
        onBack: NetRequest.ResultCallback<in BaseListVo>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/report/reserve/flow.json",
            onBack,
            params = *arrayOf(
                "from" to from,
                "to" to to
            )
        )
    }

    /**
     * One day's reservation detail: the day string is the only parameter, and the reply is parsed
     * into a List<ReserveTable>.
     */
    fun getReserveDetail(
        context: Context,
        day: String,
        onBack: NetRequest.ResultCallback<in List<ReserveTable>>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/report/reserve/detail.json",
            onBack,
            ReserveTableListType().type,
            false,
            "day" to day
        )
    }

    /**
     * Same from and to request shape as getReserveFlow, sent to the booking flow report.
     */
    fun getBookingFlow(
        context: Context,
        from: String,
        to: String,
        onBack: NetRequest.ResultCallback<in BaseListVo>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/report/booking/flow.json",
            onBack,
            params = *arrayOf(
                "from" to from,
                "to" to to
            )
        )
    }

    fun getBookingDetail(
        context: Context,
        day: String,
        onBack: NetRequest.ResultCallback<in List<Person>>
    ) {
        // Uses the ApiClient token, which carries List<Person>, so the callback receives a
        // List<Person> for the given day.
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/report/booking/detail.json",
            onBack,
            ApiClient().type,
            false,
            "day" to day
        )
    }

    /**
     * Every argument after integralType is nullable and has no default, so callers must pass each
     * one, null included; the nullable values go into the pairs as they are.
     */
    fun updateCardSetting(
        context: Context,
        cardName: String,
        cardCover: String,
        integralType: Int,
        integralRate: Int?,
        integralTrade: Int?,
        rechargeRules: String?,
        givingRule: String?,
        isOpen: Int?,
        onBack: NetRequest.ResultCallback<in Card>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/card/setting.json",
            onBack,
            params = *arrayOf(
                "cardName" to cardName,
                "cardCover" to cardCover,
                "integralType" to integralType,
                "integralRate" to integralRate,
                "integralTrade" to integralTrade,
                "rechargeRules" to rechargeRules,
                "givingRule" to givingRule,
                "isOpen" to isOpen
            )
        )
    }

    /**
     * No parameters are sent; the callback is typed String for the QR code reply.
     */
    fun getWxShopQrcode(
        context: Context,
        onBack: NetRequest.ResultCallback<in String>
    ) {
        NetRequest.get(
            context,
            "${ApiUrls.teahouseBaseUrl}mp/wx/shop/qrcode.json",
            onBack
        )
    }

    /**
     * Each token is a subclass so that Gson can read the full generic type, here
     * List<TableCategory>, from its superclass signature; calling .type on a new instance yields
     * that Type.
     */
    private class TableCategoryListType : TypeToken<List<TableCategory>>()

    /**
     * Holds the same type as TableItemsType; each of the two serves its own list endpoint.
     */
    private class TableListType : TypeToken<List<Table>>()

    private class TableItemsType : TypeToken<List<Table>>()

    /**
     * Used only by getGoodsCategories.
     */
    private class GoodsCategoryListType : TypeToken<List<GoodsCategory>>()

    private class GoodsListType : TypeToken<List<Goods>>()

    private class GoodsItemsType : TypeToken<List<Goods>>()

    /**
     * Used only by getServiceCategories.
     */
    private class ServiceCategoryListType : TypeToken<List<ServiceCategory>>()

    private class ServiceListType : TypeToken<List<Service>>()

    private class ServiceItemsType : TypeToken<List<Service>>()

    /**
     * Used only by getReserveDetail.
     */
    private class ReserveTableListType : TypeToken<List<ReserveTable>>()

    /**
     * Holds List<Person>; getBookingDetail is its only user in this object.
     */
    private class ApiClient : TypeToken<List<Person>>()



}

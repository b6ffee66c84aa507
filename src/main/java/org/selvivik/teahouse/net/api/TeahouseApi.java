/*
 * Builds the request parameters for each teahouse back-end endpoint and hands them to ApiClient,
 * one static method per endpoint under ApiUrls.teahouseBaseUrl. Each method fills a fresh HashMap,
 * usually starting with the shop id read from AppPrefs through the given Context, then calls
 * ApiClient.post, or ApiClient.postWithFile for uploads. The class keeps no state of its own, and
 * every method returns void, so results reach the caller only through the ApiCallback it passes
 * in. Optional arguments follow two conventions: an int or float equal to -1 is left out, and a
 * string that StringUtils.isEmpty flags is left out.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.PasswordUtils;
import com.sylevel.library.utils.StringUtils;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * Teahouse 相关接口
 */
public class TeahouseApi {

    /**
     * The only parameter is the shop id from AppPrefs, so the shop being fetched is whichever one
     * is stored for this Context.
     */
    public static void getShopInfo(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/get.json", params, callback);
    }

    /**
     * The shop id is always sent; each of the three text fields is added only when
     * StringUtils.isEmpty does not flag it, so a call with only a new phone number sends just
     * shopId and shopPhone.
     */
    public static void updateShop(Context context, String shopName, String shopPhone, String shopAddress, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        if (!StringUtils.isEmpty(shopName)) {
            params.put("shopName", shopName);
        }
        if (!StringUtils.isEmpty(shopPhone)) {
            params.put("shopPhone", shopPhone);
        }
        if (!StringUtils.isEmpty(shopAddress)) {
            params.put("shopAddress", shopAddress);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/update.json", params, callback);
    }

    /**
     * The logo goes through postWithFile under the form field name "file", together with a map
     * that holds only the shop id.
     */
    public static void uploadShopLogo(Context context,  File logoFile, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.postWithFile(context, ApiUrls.teahouseBaseUrl + "shop/logo.json", params, "file", logoFile,  callback);
    }

    /**
     * The name is put without any empty check, and the keys are sent exactly as spelled, so
     * renaming a key changes what the request carries.
     */
    public static void addTableCategory(Context context, String categoryName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryName", categoryName);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/catgory/add.json", params, callback);
    }

    /**
     * Only the category id is sent here; unlike adding or listing, no shop id goes with it.
     */
    public static void deleteTableCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/catgory/del.json", params, callback);
    }

    /**
     * Both the id and the new name are always sent, and no shop id is added.
     */
    public static void updateTableCategory(Context context, int categoryId, String categoryName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("catgoryName", categoryName);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/catgory/update.json", params, callback);
    }

    /**
     * Lists the table categories of the stored shop; the shop id is the only parameter.
     */
    public static void getTableCategories(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/catgory.json", params, callback);
    }

    /**
     * Shop id, category id and table name are all always sent, with no -1 or empty check on any of
     * them.
     */
    public static void addTable(Context context, int categoryId, String tableName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("tableName", tableName);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/add.json", params, callback);
    }

    /**
     * Filters by category id alone; no shop id is added.
     */
    public static void getTablesByCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/catgory/tables.json", params, callback);
    }

    /**
     * All three values are always sent; there is no -1 skip here, so every call carries a category
     * id along with the table id and name.
     */
    public static void updateTable(Context context, int tableId, int categoryId, String tableName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(tableId));
        params.put("tableName", tableName);
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/update.json", params, callback);
    }

    /**
     * Deletes by table id alone, without a shop id.
     */
    public static void deleteTable(Context context, int tableId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(tableId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/del.json", params, callback);
    }

    /**
     * The category type goes out under the key "catgoryType" as its decimal string; for example,
     * categoryType 2 is sent as "2".
     */
    public static void addServiceCategory(Context context, String categoryName, int categoryType, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryName", categoryName);
        params.put("catgoryType", String.valueOf(categoryType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory/add.json", params, callback);
    }

    /**
     * Unlike the table and goods category updates, this one also sends the shop id, and all four
     * values are always present.
     */
    public static void updateServiceCategory(Context context, int categoryId, String categoryName, int categoryType, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("catgoryName", categoryName);
        params.put("catgoryType", String.valueOf(categoryType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory/update.json", params, callback);
    }

    /**
     * Only the category id is sent.
     */
    public static void deleteServiceCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory/del.json", params, callback);
    }

    /**
     * A type of -1 leaves the filter out and sends the shop id alone; any other value is sent
     * under the key "type", not "catgoryType" as in the add and update calls. For example, type 1
     * adds "type"="1".
     */
    public static void getServiceCategories(Context context, int type, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        if (type != -1) {
            params.put("type", String.valueOf(type));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory.json", params, callback);
    }

    /**
     * Lists the services of one category; only the category id is sent.
     */
    public static void getServicesByCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory/services.json", params, callback);
    }

    /**
     * Shop id, category id, serviceName and servicePrice are always sent; every other field
     * depends on its own empty check or on a -1 flag.
     */
    public static void addService(Context context, int categoryId, String serviceName, String servicePrice, String specialPrice, String serviceDuration, int allowRelated, int relatedId, int useTime, String useTimeBegin, String useTimeEnd, int isIntegral, int isTrade, String serviceIntegral, String serviceTrade, int commissionType, String commissionMoney, String commissionAmount, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("serviceName", serviceName);
        params.put("servicePrice", servicePrice);
        if (!StringUtils.isEmpty(serviceDuration)) {
            params.put("serviceDuration", serviceDuration);
        }
        if (!StringUtils.isEmpty(specialPrice)) {
            params.put("specialPrice", specialPrice);
        }
        // allowRelated is sent for any value but -1, so 0 is sent as "0".
        if (allowRelated != -1) {
            params.put("allowRelated", String.valueOf(allowRelated));
        }
        // relatedId is sent only when allowRelated is exactly 1; with allowRelated 0 the request
        // carries "allowRelated"="0" and no relatedId, and with -1 it carries neither.
        if (allowRelated == 1) {
            params.put("relatedId", String.valueOf(relatedId));
        }
        // useTime gates its begin and end strings; both pass through String.valueOf, so a null
        // begin or end goes out as the text "null" whenever useTime is not -1.
        if (useTime != -1) {
            params.put("useTime", String.valueOf(useTime));
            params.put("useTimeBegin", String.valueOf(useTimeBegin));
            params.put("useTimeEnd", String.valueOf(useTimeEnd));
        }
        // isTrade and serviceTrade travel together: both are present or both are absent.
        if (isTrade != -1) {
            params.put("isTrade", String.valueOf(isTrade));
            params.put("serviceTrade", String.valueOf(serviceTrade));
        }
        // The same pairing applies to isIntegral and serviceIntegral, each pair decided only by
        // its int flag.
        if (isIntegral != -1) {
            params.put("isIntegral", String.valueOf(isIntegral));
            params.put("serviceIntegral", String.valueOf(serviceIntegral));
        }
        // commissionType gates both commission amounts, so with commissionType -1 none of the
        // three commission keys is sent.
        if (commissionType != -1) {
            params.put("commissionType", String.valueOf(commissionType));
            params.put("commissionMoney", String.valueOf(commissionMoney));
            params.put("commissionAmount", String.valueOf(commissionAmount));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/add.json", params, callback);
    }

    // 修改其中的某一项，传对应的参数即可
    public static void updateService(Context context, int serviceId, String serviceName, String servicePrice, String specialPrice, String serviceDuration, int allowRelated, int relatedId, int useTime, String useTimeBegin, String useTimeEnd, int isIntegral, int isTrade, String serviceIntegral, String serviceTrade, int commissionType, String commissionMoney, String commissionAmount, ApiClient.ApiCallback callback) {
        // Unlike addService, the shop id is the only key sent in every case; even serviceName and
        // servicePrice are skipped when empty.
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // A serviceId of -1 leaves the id out entirely, so the request then carries no service id.
        if (serviceId != -1) {
            params.put("serviceId", String.valueOf(serviceId));
        }
        if (!StringUtils.isEmpty(serviceName)) {
            params.put("serviceName", serviceName);
        }
        if (!StringUtils.isEmpty(servicePrice)) {
            params.put("servicePrice", servicePrice);
        }
        if (!StringUtils.isEmpty(specialPrice)) {
            params.put("specialPrice", specialPrice);
        }
        if (!StringUtils.isEmpty(serviceDuration)) {
            params.put("serviceDuration", serviceDuration);
        }
        // allowRelated and relatedId follow the same rule as in addService: the flag is sent
        // unless -1, and the id only when the flag is 1.
        if (allowRelated != -1) {
            params.put("allowRelated", String.valueOf(allowRelated));
        }
        if (allowRelated == 1) {
            params.put("relatedId", String.valueOf(relatedId));
        }
        // Each flag below still carries its companion values, so changing one setting such as the
        // trade price means passing its flag too, or the value is not sent.
        if(useTime != -1) {
            params.put("useTime", String.valueOf(useTime));
            params.put("useTimeBegin", String.valueOf(useTimeBegin));
            params.put("useTimeEnd", String.valueOf(useTimeEnd));
        }
        if(isTrade != -1) {
            params.put("isTrade", String.valueOf(isTrade));
            params.put("serviceTrade", String.valueOf(serviceTrade));
        }
        if(isIntegral != -1) {
            params.put("isIntegral", String.valueOf(isIntegral));
            params.put("serviceIntegral", String.valueOf(serviceIntegral));
        }
        if (commissionType != -1) {
            params.put("commissionType", String.valueOf(commissionType));
            params.put("commissionMoney", String.valueOf(commissionMoney));
            params.put("commissionAmount", String.valueOf(commissionAmount));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/update.json", params, callback);
    }

    public static void deleteService(Context context, int serviceId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", String.valueOf(serviceId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/del.json", params, callback);
    }

    public static void addGoodsCategory(Context context, String categoryName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryName", categoryName);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory/add.json", params, callback);
    }

    public static void updateGoodsCategory(Context context, int categoryId, String categoryName, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("catgoryName", categoryName);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory/update.json", params, callback);
    }

    public static void deleteGoodsCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory/del.json", params, callback);
    }

    public static void getGoodsCategories(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory.json", params, callback);
    }

    public static void getGoodsCategoryStock(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory_stock.json", params, callback);
    }

    public static void getGoodsByCategory(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory/goods.json", params, callback);
    }

    public static void getGoodsStock(Context context, int categoryId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/stock.json", params, callback);
    }

    public static void getStockOutGoods(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/stockout.json", params, callback);
    }

    /**
     * Builds the goods request from a mix of optional and fixed fields; the price and commission
     * amounts are floats and are sent as their Java string form.
     */
    public static void addGoods(Context context, int goodsId, int categoryId, String goodsName, float goodsPrice, String goodsDesc, int goodsUnit, int stockWarn, int stockWarnCount, int allowFree, int isIntegral, int isTrade, float goodsIntegral, float goodsTrade, int commissionType, float commissionMoney, float commissionAmount, int freeCommission, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // goodsId is added only when it is not -1.
        if(goodsId != -1) {
            params.put("goodsId", String.valueOf(goodsId));
        }
        if (!StringUtils.isEmpty(goodsName)) {
            params.put("goodsName", goodsName);
        }
        // The float price is compared with -1, which equals -1.0f; a price of 12f is sent as
        // "12.0", and -1f leaves the key out.
        if (goodsPrice != -1) {
            params.put("goodsPrice", String.valueOf(goodsPrice));
        }
        if (!StringUtils.isEmpty(goodsDesc)) {
            params.put("goodsDesc", goodsDesc);
        }
        if (goodsUnit != -1) {
            params.put("goodsUnit", String.valueOf(goodsUnit));
        }
        // From here on, every field is sent unconditionally, so zeros and -1 values also reach the
        // request; for example, commissionType -1 is sent as "-1".
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("allowFree", String.valueOf(allowFree));
        params.put("stockWarn", String.valueOf(stockWarn));
        params.put("stockWarnCount", String.valueOf(stockWarnCount));
        params.put("isIntegral", String.valueOf(isIntegral));
        params.put("isTrade", String.valueOf(isTrade));
        params.put("goodsIntegral", String.valueOf(goodsIntegral));
        params.put("goodsTrade", String.valueOf(goodsTrade));
        params.put("commissionType", String.valueOf(commissionType));
        params.put("commissionMoney", String.valueOf(commissionMoney));
        params.put("commissionAmount", String.valueOf(commissionAmount));
        params.put("freeCommission", String.valueOf(freeCommission));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/add.json", params, callback);
    }

    public static void deleteGoods(Context context, int goodsId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", String.valueOf(goodsId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/del.json", params, callback);
    }

    /**
     * All four values are always sent; type and count go through as plain decimal strings with no
     * range check here.
     */
    public static void updateGoodsStock(Context context, int goodsId, int type, int count, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("goodsId", String.valueOf(goodsId));
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/stock/update.json", params, callback);
    }

    /**
     * The page size is fixed at 10 in this method, and only pageNo comes from the caller.
     */
    public static void getGoodsStockHistory(Context context, int goodsId, int categoryId, int type, String from, String to, int pageNo, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));

        // Category, type and goods id filters are each dropped when -1, so a call with all three
        // at -1 lists history across the whole shop.
        if (categoryId != -1) {
            params.put("catgoryId", String.valueOf(categoryId));
        }
        if (type != -1) {
            params.put("type", String.valueOf(type));
        }
        if (goodsId != -1) {
            params.put("goodsId", String.valueOf(goodsId));
        }
        // The date range is sent only when both ends are present; a from without a to sends
        // neither.
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            params.put("from", from);
            params.put("to", to);
        }

        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/stock/history.json", params, callback);
    }

    /**
     * When withShopId is false the shop id is left out, and only the paging values are sent, with
     * the page size fixed at 10.
     */
    public static void getShopMemos(Context context, boolean withShopId, int pageNo, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (withShopId) {
            params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        }
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/memo/memos.json", params, callback);
    }

    /**
     * Every memo field is put as given, with no empty check, and memoType is sent as its decimal
     * string.
     */
    public static void addMemo(Context context, String memoName, String memoPhone, String memoAddress, String memoDesc, String memoContact, int memoType, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("memoName", memoName);
        params.put("memoPhone", memoPhone);
        params.put("memoAddress", memoAddress);
        params.put("memoDesc", memoDesc);
        params.put("memoContact", memoContact);
        params.put("memoType", String.valueOf(memoType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/memo/add.json", params, callback);
    }

    /**
     * Sends the same fields as addMemo plus memoId, all of them unconditionally.
     */
    public static void updateMemo(Context context, int memoId, String memoName, String memoPhone, String memoAddress, String memoDesc, String memoContact, int memoType, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("memoId", String.valueOf(memoId));
        params.put("memoName", memoName);
        params.put("memoPhone", memoPhone);
        params.put("memoAddress", memoAddress);
        params.put("memoDesc", memoDesc);
        params.put("memoContact", memoContact);
        params.put("memoType", String.valueOf(memoType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/memo/update.json", params, callback);
    }

    /**
     * The memo id is sent with the shop id.
     */
    public static void deleteMemo(Context context, int memoId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("memoId", String.valueOf(memoId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/memo/delete.json", params, callback);
    }

    /**
     * Reads the settings of the stored shop; the shop id is the only parameter.
     */
    public static void getShopSetting(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/setting/get.json", params, callback);
    }

    /**
     * Every int option is dropped when -1, so a caller can change one setting by passing -1 for
     * the rest; the shop id is always sent.
     */
    public static void updateShopSetting(Context context, int settingId, int orderItemRemoveWarn, int orderRemoveWarn, int orderFreeWarn, int orderReduceWarn, double orderMaxReduce, int shopSafeLock, int unusualHandleOn, String unusualHandlePwd, int reverseCheckout, int serviceTimeUpdateWarn, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        if (settingId != -1) {
            params.put("settingId", String.valueOf(settingId));
        }
        if (orderItemRemoveWarn != -1) {
            params.put("orderItemRemoveWarn", String.valueOf(orderItemRemoveWarn));
        }
        if (orderRemoveWarn != -1) {
            params.put("orderRemoveWarn", String.valueOf(orderRemoveWarn));
        }
        if (orderFreeWarn != -1) {
            params.put("orderFreeWarn", String.valueOf(orderFreeWarn));
        }
        if (orderReduceWarn != -1) {
            params.put("orderReduceWarn", String.valueOf(orderReduceWarn));
        }
        // The NaN check is needed because NaN is never equal to -1; without it, Double.NaN would
        // be sent as "NaN". A value of 50.0 goes out as "50.0".
        if (orderMaxReduce != -1 && !Double.isNaN(orderMaxReduce)) {
            params.put("orderMaxReduce", String.valueOf(orderMaxReduce));
        }
        if (shopSafeLock != -1) {
            params.put("shopSafeLock", String.valueOf(shopSafeLock));
        }
        if (unusualHandleOn != -1) {
            params.put("unusualHandleOn", String.valueOf(unusualHandleOn));
        }
        // The password is run through PasswordUtils.encode before it is put, so the map never
        // holds the raw text passed in.
        if (!StringUtils.isEmpty(unusualHandlePwd)) {
            params.put("unusualHandlePwd", PasswordUtils.encode(unusualHandlePwd));
        }
        if (reverseCheckout != -1) {
            params.put("reverseCheckout", String.valueOf(reverseCheckout));
        }
        if (serviceTimeUpdateWarn != -1) {
            params.put("serviceTimeUpdateWarn", String.valueOf(serviceTimeUpdateWarn));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/setting/update.json", params, callback);
    }

    /**
     * Posts to the same endpoint as updateShopSetting but uses the caller's map as is; no shop id
     * or -1 filtering is added, so the caller must put every key it needs.
     */
    public static void updateShopSettingFromMap(Context context, Map<String, String> params, ApiClient.ApiCallback callback) {
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/setting/update.json", params, callback);
    }

    /**
     * Fetches the dashboard data for the stored shop; only the shop id is sent.
     */
    public static void getShopDashboard(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/dashboard.json", params, callback);
    }

    /**
     * Lists print addresses for the stored shop; only the shop id is sent.
     */
    public static void getPrintIpList(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "print/ipList.json", params, callback);
    }

    /**
     * pushJson is passed through untouched as a single string value next to the shop id.
     */
    public static void notifyPrint(Context context, String pushJson, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("pushJson", pushJson);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "print/notify.json", params, callback);
    }

    /**
     * No shop id is added here; type, operationId and tableId are each dropped when -1, and the
     * page size is fixed at 10.
     */
    public static void getOperationLogs(Context context, int type, int operationId, int tableId, int pageNo, String from, String to, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (type != -1) {
            params.put("type", String.valueOf(type));
        }
        if (operationId != -1) {
            params.put("operationId", String.valueOf(operationId));
        }
        if (tableId != -1) {
            params.put("tableId", String.valueOf(tableId));
        }

        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        // Only from is checked: whenever it is non-empty, to is put as well, whatever its own
        // value.
        if (!StringUtils.isEmpty(from)) {
            params.put("from", from);
            params.put("to", to);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "log/list.json", params, callback);
    }

    /**
     * Taps are filtered by type alone; no shop id is sent, and the type is sent even when it is
     * -1.
     */
    public static void getTaps(Context context, int type, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "tap/list.json", params, callback);
    }

    /**
     * Name and type are always sent; there is no empty check on the name.
     */
    public static void addTap(Context context, String name, int type, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", String.valueOf(type));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "tap/add.json", params, callback);
    }

    /**
     * Deletes by tap id alone.
     */
    public static void deleteTap(Context context, int tapId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tapId", String.valueOf(tapId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "tap/delete.json", params, callback);
    }

    /**
     * Both the new name and the tap id are always sent.
     */
    public static void updateTap(Context context, int tapId, String name, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("tapId", String.valueOf(tapId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "tap/update.json", params, callback);
    }

    /**
     * goodsJson goes through String.valueOf, so a null argument is sent as the text "null" rather
     * than being left out.
     */
    public static void sellOutGoods(Context context, String goodsJson, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsJson", String.valueOf(goodsJson));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/sellOutGoods.json", params, callback);
    }

    /**
     * The pay code file is posted under the field name "file" with an empty parameter map, so no
     * shop id goes with it.
     */
    public static void uploadPayCode(Context context, File codeFile, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        ApiClient.postWithFile(context, ApiUrls.teahouseBaseUrl + "shop/payCode.json", params, "file", codeFile, callback);
    }

    /**
     * The request carries no parameters at all; the map is empty and only the callback receives
     * the outcome.
     */
    public static void toggleOnOffDuty(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/on_off_duty.json", params, callback);
    }
}

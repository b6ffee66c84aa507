/*
 * Manages the shop's set meals: listing them, adding one with its goods and services in a single
 * request, updating its scalar fields, deleting it, and reading or replacing its goods and service
 * lists. Each static method builds its own HashMap and posts it through ApiClient.post to a path
 * under ApiUrls.teahouseBaseUrl, so calls share no state. Because updateSetmeal carries no goods
 * or service JSON, saveSetmealGoods and saveSetmealService are the calls here that send those
 * lists for an existing set meal. Most methods add the shop id from AppPrefs; the save and item
 * requests send only setmealId plus their JSON.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.StringUtils;
import org.selvivik.teahouse.utils.AppPrefs;

public class SetmealApi {

    public static void getSetmealList(Context context, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/list.json", params, cb);
    }

    /**
     * Same single shopId field as getSetmealList, posted to the weblist path instead.
     */
    public static void getSetmealWebList(Context context, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/weblist.json", params, cb);
    }

    public static void addSetmeal(Context context, String setmealName, String setmealPrice, int showStage, int isIntegral,
                                  int isTrade, float setmealIntegral, float setmealTrade, int commissionType,
                                  float commissionMoney, float commissionAmount, String goodsJson, String serviceJson,
                                  ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // String.valueOf on a String argument resolves to valueOf(Object), so a null name or price
        // is sent as the text "null" rather than omitted.
        params.put("setmealName", String.valueOf(setmealName));
        params.put("setmealPrice", String.valueOf(setmealPrice));
        params.put("showStage", String.valueOf(showStage));
        params.put("isIntegral", String.valueOf(isIntegral));
        params.put("isTrade", String.valueOf(isTrade));
        // Float fields are always sent, so zero appears as "0.0"; isIntegral and isTrade go out as
        // their int values whatever the amounts are.
        params.put("setmealIntegral", String.valueOf(setmealIntegral));
        params.put("setmealTrade", String.valueOf(setmealTrade));
        params.put("commissionType", String.valueOf(commissionType));
        params.put("commissionMoney", String.valueOf(commissionMoney));
        params.put("commissionAmount", String.valueOf(commissionAmount));
        // goodsJson and serviceJson are put as given, so a null here becomes a null map value, not
        // the text "null".
        params.put("goodsJson", goodsJson);
        params.put("serviceJson", serviceJson);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/add.json", params, cb);
    }

    public static void updateSetmeal(Context context, int setmealId, String setmealName, String setmealPrice, int showStage, int isIntegral,
                                     int isTrade, float setmealIntegral, float setmealTrade, int commissionType,
                                     float commissionMoney, float commissionAmount, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("setmealId", String.valueOf(setmealId));
        // Unlike addSetmeal, name and price are left out when StringUtils.isEmpty reports them
        // empty, while every numeric field is always sent and cannot be left out.
        if (!StringUtils.isEmpty(setmealName)) {
            params.put("setmealName", String.valueOf(setmealName));
        }
        if (!StringUtils.isEmpty(setmealPrice)) {
            params.put("setmealPrice", String.valueOf(setmealPrice));
        }
        params.put("showStage", String.valueOf(showStage));
        params.put("isIntegral", String.valueOf(isIntegral));
        params.put("isTrade", String.valueOf(isTrade));
        params.put("setmealIntegral", String.valueOf(setmealIntegral));
        params.put("setmealTrade", String.valueOf(setmealTrade));
        params.put("commissionType", String.valueOf(commissionType));
        params.put("commissionMoney", String.valueOf(commissionMoney));
        params.put("commissionAmount", String.valueOf(commissionAmount));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/update.json", params, cb);
    }

    public static void deleteSetmeal(Context context, int setmealId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // Sends the shop id together with setmealId.
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/del.json", params, cb);
    }

    public static void getSetmealGoodsList(Context context, int setmealId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/goodsList.json", params, cb);
    }

    public static void getSetmealServiceList(Context context, int setmealId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/serviceList.json", params, cb);
    }

    public static void saveSetmealGoods(Context context, int setmealId, String goodsJson, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // goodsJson goes through String.valueOf, so a null list is sent as the text "null"; no
        // shopId is added here.
        params.put("goodsJson", String.valueOf(goodsJson));
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/goods.json", params, cb);
    }

    public static void saveSetmealService(Context context, int setmealId, String serviceJson, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Mirrors saveSetmealGoods for services, with the same null-to-"null" conversion and no
        // shopId.
        params.put("serviceJson", String.valueOf(serviceJson));
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/service.json", params, cb);
    }

    public static void getSetmealGoodsItems(Context context, int setmealId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Only setmealId is sent, unlike getSetmealGoodsList, which also sends the shop id.
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/goodsItems.json", params, cb);
    }

    public static void getSetmealServiceItems(Context context, int setmealId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Service counterpart of getSetmealGoodsItems, likewise sent without the shop id.
        params.put("setmealId", String.valueOf(setmealId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "setmeal/serviceItems.json", params, cb);
    }
}

/*
 * Builds request parameters for shop-level server calls and hands each one to ApiClient.post,
 * along with a path under ApiUrls.teahouseBaseUrl and the caller's callback. Every method creates
 * a fresh HashMap, so calls share no state except values read through AppPrefs. The shop-scoped
 * calls add the shop id from AppPrefs as "shopId", while the version, config, date and notice
 * calls send an empty map. The caller gets results only through the ApiCallback it passes in.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.selvivik.teahouse.utils.AppPrefs;

public class ShopApi {

    /**
     * Only the current shop id is sent, so the activities returned depend on whatever shop
     * AppPrefs holds at call time.
     */
    public static void getActivities(Context context,ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "activity/activities.json", params, callback);
    }

    /**
     * The activeId argument goes out under the key "activityId", together with the shop id taken
     * from AppPrefs.
     */
    public static void joinActivity(Context context, int activeId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("activityId", String.valueOf(activeId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "activity/join.json", params, callback);
    }

    public static void getEnumSettings(Context context,ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/enum_setting.json", params, callback);
    }

    /**
     * orderMoney is forwarded as the caller's string without parsing or range checks. orderDesc is
     * sent under "orderName", and orderType is sent as its decimal text.
     */
    public static void createWxOrder(Context context, String orderMoney, String orderDesc, int orderType, ApiClient.ApiCallback callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("orderMoney", orderMoney);
        params.put("orderName", orderDesc);
        params.put("orderType", String.valueOf(orderType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/charge/create_order_wx.json", params, callback);

    }

    /**
     * The page size is fixed at 10 here, so only pageNo varies between calls. It is sent
     * unchanged, with no check for zero or negative values.
     */
    public static void getChargeList(Context context, int pageNo,ApiClient.ApiCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/charge/list.json", params, callback);
    }

    /**
     * No shop or user fields are added, so this request and the three after it post an empty
     * parameter map.
     */
    public static void checkVersion(Context context,ApiClient.ApiCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "public/checkVersion.json", params, callback);
    }

    public static void getGlobalConfig(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "config/global.json", params, callback);
    }

    public static void getServerDate(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "public/date.json", params, callback);
    }

    public static void getNotice(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "config/notice.json", params, callback);
    }
}

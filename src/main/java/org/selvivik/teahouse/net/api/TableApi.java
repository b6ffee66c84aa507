/*
 * Wraps the table, order-item, staff-attendance and achievement endpoints. Each method builds a
 * new HashMap of string parameters and passes it to ApiClient.post with a path under
 * ApiUrls.teahouseBaseUrl and the caller's callback. Unlike the shop calls, none of these methods
 * read AppPrefs, so every id comes from the arguments. Several methods treat -1 as "not given" and
 * leave that key out. Optional strings are dropped when StringUtils.isEmpty reports them empty,
 * and unusual-handling passwords go through EncryptUtils.encrypt before they are sent.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.EncryptUtils;
import com.sylevel.library.utils.StringUtils;

public class TableApi {

    /**
     * Sends an empty parameter map, so the request is not scoped by any argument.
     */
    public static void getAllTables(Context context, ApiClient.ApiCallback callback) {

        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/all_tables.json", params, callback);

    }

    public static void getGoodsCategories(Context context, ApiClient.ApiCallback callback) {

        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "goods/catgory_goods.json", params, callback);

    }

    public static void getServiceCategories(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/catgory_services.json", params, callback);
    }

    /**
     * The memberId argument is sent under the key "cardId", not "memberId".
     */
    public static void getTableInfo(Context context, int tableId, int memberId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A memberId of -1 leaves "cardId" out entirely. For example, (tableId 5, memberId -1)
        // sends only tableId=5, while memberId 12 adds cardId=12.
        if (memberId != -1) {
            params.put("cardId", String.valueOf(memberId));
        }
        params.put("tableId", String.valueOf(tableId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/table_info.json", params, callback);
    }

    /**
     * Only tableId is required. Each of the three JSON payloads is added only when it is
     * non-empty, so a call with just goods sends tableId and goodsJson and nothing else.
     */
    public static void bookTable(Context context, int tableId, String goodJson, String serviceJson, String setmealJson, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tableId", String.valueOf(tableId));
        if (!StringUtils.isEmpty(goodJson)) {
            // The parameter is named goodJson, but its key is "goodsJson"; the server sees the
            // key, not the parameter name.
            params.put("goodsJson", goodJson);
        }
        if (!StringUtils.isEmpty(serviceJson)) {
            params.put("serviceJson", serviceJson);
        }
        if (!StringUtils.isEmpty(setmealJson)) {
            params.put("setmealJson", setmealJson);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/booking1.2.json", params, callback);
    }

    // status: 0 = start, 1 = pause, 2 = finish
    public static void changeItemStatus(Context context, int itemId, int status, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", String.valueOf(itemId));
        // Only status 0, 1 or 2 maps to an endpoint. Any other value falls through the switch
        // without posting, so the callback is never passed to ApiClient and the caller gets no
        // response.
        switch (status) {
            case 0:
                ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/start.json", params, callback);
                break;
            case 1:
                ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/pause.json", params, callback);
                break;
            case 2:
                ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/finish.json", params, callback);
                break;
        }
    }

    /**
     * All four strings are put into the map as given, with no emptiness check, unlike the optional
     * payloads in bookTable.
     */
    public static void updateItemTime(Context context, int itemId, String comment, String infoTap, String time,
                                      ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", String.valueOf(itemId));
        params.put("time", time);
        params.put("infoTap", infoTap);
        params.put("comment", comment);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/updateTime.json", params, callback);
    }

    /**
     * Same shape as updateItemTime, but it posts to a different endpoint.
     */
    public static void updateItemBeginTime(Context context, int itemId, String comment, String infoTap, String beginTime,
                                      ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", String.valueOf(itemId));
        // beginTime is sent under the key "time", the same key updateItemTime uses, so the
        // endpoint alone tells the two requests apart.
        params.put("time", beginTime);
        params.put("infoTap", infoTap);
        params.put("comment", comment);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/updateBeginTime.json", params, callback);
    }

    /**
     * The unusual-handling password is optional. When present, it is passed through
     * EncryptUtils.encrypt and sent as "unusualHandlePwd"; when empty, only itemId goes out.
     */
    public static void giftItem(Context context, int itemId, String unusualPwd, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", String.valueOf(itemId));
        if (!StringUtils.isEmpty(unusualPwd)) {
            params.put("unusualHandlePwd", EncryptUtils.encrypt(unusualPwd));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/gift.json", params, callback);
    }

    /**
     * Mirrors giftItem, including the optional encrypted password, but posts to the reverseGift
     * endpoint.
     */
    public static void reverseGiftItem(Context context, int itemId, String unusualPwd, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", String.valueOf(itemId));
        if (!StringUtils.isEmpty(unusualPwd)) {
            params.put("unusualHandlePwd", EncryptUtils.encrypt(unusualPwd));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/reverseGift.json", params, callback);
    }

    /**
     * splitItemIds is forwarded as one preformatted string under "itemIds". Its format is whatever
     * the caller built; nothing here splits or checks it.
     */
    public static void splitTable(Context context, int oldTableId, int newTableId, String splitItemIds, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oldTableId", String.valueOf(oldTableId));
        params.put("newTableId", String.valueOf(newTableId));
        params.put("itemIds", splitItemIds);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/split.json", params, callback);
    }

    public static void getStaffAchievement(Context context, int staffId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/achievement.json", params, callback);
    }

    /**
     * A staffId of -1 omits "staffId", so the request carries only the date range.
     */
    public static void getWorkRecord(Context context, int staffId, String today, String firstDay, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (staffId != -1) {
            params.put("staffId", String.valueOf(staffId));
        }
        // The today argument is sent as "from" and firstDay as "to". For example, ("2", "1") sends
        // from=2, to=1, so callers must pass them in that order.
        params.put("from", today);
        params.put("to", firstDay);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/workRecord.json", params, callback);
    }

    /**
     * A staffId of -1 leaves "staffId" out; time is always sent.
     */
    public static void getWorkRecordHistory(Context context, int staffId, String time, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (staffId != -1) {
            params.put("staffId", String.valueOf(staffId));
        }
        params.put("time", time);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/workRecordHistory.json", params, callback);
    }

    public static void getStaffWork(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/staffWork.json", params, callback);
    }

    public static void getNowWorkStaff(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/nowWorkStaff.json", params, callback);
    }

    /**
     * clockIn and clockOut send the same single staffId field and differ only in the endpoint they
     * post to.
     */
    public static void clockIn(Context context, int staffId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/goWork.json", params, callback);
    }

    public static void clockOut(Context context, int staffId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/offWork.json", params, callback);
    }

    public static void getExpireOrders(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/getExpireOrder.json", params, callback);
    }

    public static void getAchievementHistory(Context context, int staffId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/achievementHistory.json", params, callback);
    }

    /**
     * from and to are forwarded as the caller's strings without parsing, and staffId is always
     * sent, with no -1 check here.
     */
    public static void getAchievementDetail(Context context, int staffId, String from, String to, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        params.put("from", from);
        params.put("to", to);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/achievementDetail.json", params, callback);
    }

    /**
     * endTime is forwarded unparsed, so the server receives exactly the string the caller
     * formatted.
     */
    public static void preCheckout(Context context, int tableId, String endTime, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tableId", String.valueOf(tableId));
        params.put("endTime", endTime);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/preCheckout.json", params, callback);
    }

    /**
     * Two keys are renamed on the way out: modifyId is sent as "type" and infoTap as "itemTap".
     */
    public static void updateItemTap(Context context, int modifyId, int itemId, String infoTap, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(modifyId));
        params.put("itemId", String.valueOf(itemId));
        params.put("itemTap", infoTap);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/updateItemTap.json", params, callback);
    }
}

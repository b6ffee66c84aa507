/*
 * Builds a string-keyed parameter map for each order action and posts it with ApiClient.post to a
 * path under ApiUrls.teahouseBaseUrl, passing on the caller's callback. The actions are full
 * checkout, checkout of selected items, raising or cancelling a service warning, and deleting a
 * whole order or single items. Every method is static and fills a fresh HashMap, so calls share no
 * state and need no set order. Numbers are turned to text with String.valueOf, so a double 12.5 is
 * sent as "12.5" and a whole 10.0 as "10.0".
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {

    public static void checkout(Context context, int tableId, int cardId, double reduceMoney, String checkoutPayJson, String orderDesc, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(tableId));
        // -1 means no card is used
        if (cardId != -1) {
            // When the guard fails the map has no cardId key at all, so the request carries no
            // card field rather than the value -1.
            params.put("cardId", String.valueOf(cardId));
        }
        // reduceMoney and the two text fields are always sent, even when reduceMoney is 0.0, in
        // which case it goes out as "0.0".
        params.put("reduceMoney", String.valueOf(reduceMoney));
        params.put("checkoutPayJson", checkoutPayJson);
        params.put("orderDesc", orderDesc);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/checkout.json", params, cb);
    }

    public static void splitCheckout(Context context, int tableId, String itemIds, int cardId, double reduceMoney, String checkoutPayJson, String orderDesc, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(tableId));
        // itemIds is passed through exactly as given to pick the items to settle; every other
        // parameter follows the same rules as checkout.
        params.put("itemIds", itemIds);
        if (cardId != -1) {
            params.put("cardId", String.valueOf(cardId));
        }
        params.put("reduceMoney", String.valueOf(reduceMoney));
        params.put("checkoutPayJson", checkoutPayJson);
        params.put("orderDesc", orderDesc);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/splitCheckout.json", params, cb);
    }

    public static void submitWarn(Context context, int type, int orderId, double price, String desc, String infoTap, String itemIds, String itemNames, String time, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("orderId", String.valueOf(orderId));
        params.put("price", String.valueOf(price));
        params.put("desc", desc);
        params.put("infoTap", infoTap);
        params.put("itemIds", itemIds);
        params.put("itemNames", itemNames);
        // type 6 sends the time as service end, type 7 as service begin
        if (type == 6) {
            params.put("serviceEndTime", time);
        }
        // The two checks are independent, so any type other than 6 or 7 sends neither time key and
        // the time argument is dropped.
        if (type == 7) {
            params.put("serviceBeginTime", time);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/submitWarn.json", params, cb);
    }

    public static void cancelWarn(Context context, int orderId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/cancelWarn.json", params, cb);
    }

    public static void deleteOrder(Context context, int tableId, float price, String comment, String infoTap, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(tableId));
        // price is a float here, so String.valueOf gives text such as "12.0" for a whole amount
        // and "12.5" for a half.
        params.put("price", String.valueOf(price));
        params.put("comment", comment);
        params.put("infoTap", infoTap);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/delete.json", params, cb);
    }

    public static void deleteOrderItem(Context context, float price, String itemIds, String itemNames, String comment,
                                       String infoTap, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // No tableId is sent; the items are named by itemIds alone, with itemNames, price, comment
        // and infoTap sent alongside.
        params.put("itemIds", itemIds);
        params.put("itemNames", itemNames);
        params.put("price", String.valueOf(price));
        params.put("comment", comment);
        params.put("infoTap", infoTap);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/item/delete.json", params, cb);
    }
}

/*
 * Builds the request maps for member-card and member endpoints and hands each one to
 * ApiClient.post. ApiClient.post appends the common uuid, appver, shopId, userId and token fields
 * and reacts to the response code. Each method makes a fresh HashMap, so calls share no state, and
 * results arrive only through the given ApiCallback. Some methods also put shopId into their own
 * map, while others rely solely on the shopId that ApiClient adds.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import com.sylevel.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 会员卡相关接口
 */
public class CardApi {

    /**
     * Fetches the cards of the shop stored in AppPrefs.
     */
    public static void getCards(Context context, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/cards.json", map, callback);
    }

    /**
     * An empty integralRate, rechargeRules or givingRule is sent as "0". String.valueOf on a null
     * cardName sends the text "null", and integralTrade is put in unchanged. allowFace and
     * integralType are sent as decimal strings.
     */
    public static void updateCard(Context context, int cardId, String cardName, String integralRate, String rechargeRules,
                                  String givingRule, int allowFace, int integralType, String integralTrade, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", String.valueOf(cardId));
        map.put("cardName", String.valueOf(cardName));
        map.put("integralRate", String.valueOf(StringUtils.isEmpty(integralRate) ? "0" : integralRate));
        map.put("rechargeRules", String.valueOf(StringUtils.isEmpty(rechargeRules) ? "0" : rechargeRules));
        map.put("givingRule", String.valueOf(StringUtils.isEmpty(givingRule) ? "0" : givingRule));
        map.put("allowFace", String.valueOf(allowFace));
        map.put("integralType", String.valueOf(integralType));
        map.put("integralTrade", integralTrade);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/update.json", map, callback);
    }

    /**
     * Same field rules as updateCard, but the map carries shopId instead of cardId.
     */
    public static void addCard(Context context, String cardName, String integralRate, String rechargeRules,
                                  String givingRule, int allowFace, int integralType, String integralTrade, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        map.put("cardName", String.valueOf(cardName));
        map.put("integralRate", String.valueOf(StringUtils.isEmpty(integralRate) ? "0" : integralRate));
        map.put("rechargeRules", String.valueOf(StringUtils.isEmpty(rechargeRules) ? "0" : rechargeRules));
        map.put("givingRule", String.valueOf(StringUtils.isEmpty(givingRule) ? "0" : givingRule));
        map.put("allowFace", String.valueOf(allowFace));
        map.put("integralType", String.valueOf(integralType));
        map.put("integralTrade", integralTrade);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/add.json", map, callback);
    }

    /**
     * Sends both the shop and the card id.
     */
    public static void deleteCard(Context context, int cardId, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        map.put("cardId", String.valueOf(cardId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/del.json", map, callback);
    }

    /**
     * categoryId is sent under the key catgoryId. getCardServices sends the same two fields and
     * differs only in its endpoint.
     */
    public static void getCardGoods(Context context, int cardId, int categoryId, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", String.valueOf(cardId));
        map.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/goods.json", map, callback);
    }

    public static void getCardServices(Context context, int cardId, int categoryId, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", String.valueOf(cardId));
        map.put("catgoryId", String.valueOf(categoryId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/service.json", map, callback);
    }

    /**
     * goodsStr is sent unchanged under goodsJson, so the caller must build the JSON text itself.
     */
    public static void updateCardGoods(Context context, int cardId, String goodsStr, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", String.valueOf(cardId));
        map.put("goodsJson", goodsStr);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/goods/update.json", map, callback);
    }

    /**
     * The same kind of caller-built string is sent, this time under serviceJson.
     */
    public static void updateCardServices(Context context, int cardId, String goodsStr, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", String.valueOf(cardId));
        map.put("serviceJson", goodsStr);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/card/service/update.json", map, callback);
    }

    /**
     * Page size is fixed at 10 and pageNo is passed unchanged. For the three filters, -1 means the
     * key is left out: cardId 4, hasBalance -1 and hasIntegral 1 sends cardId and hasIntegral
     * only.
     */
    public static void listMembers(Context context, int pageNo, int cardId, int hasBalance, int hasIntegral, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(10));
        map.put("pageNo", String.valueOf(pageNo));
        if (cardId != -1) {
            map.put("cardId", String.valueOf(cardId));
        }
        if (hasBalance != -1) {
            map.put("hasBalance", String.valueOf(hasBalance));
        }
        if (hasIntegral != -1) {
            map.put("hasIntegral", String.valueOf(hasIntegral));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/member/list.json", map, callback);
    }

    /**
     * Uses the same -1 filter rule as listMembers, but has no paging fields; q is sent unchanged.
     */
    public static void searchMembers(Context context, String q, int cardId, int hasBalance, int hasIntegral, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("q", q);
        if (cardId != -1) {
            map.put("cardId", String.valueOf(cardId));
        }
        if (hasBalance != -1) {
            map.put("hasBalance", String.valueOf(hasBalance));
        }
        if (hasIntegral != -1) {
            map.put("hasIntegral", String.valueOf(hasIntegral));
        }

        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/member/search.json", map, callback);
    }

    /**
     * The map is empty, so the request carries only ApiClient's common fields.
     */
    public static void getOrderCards(Context context, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/orderCards.json", map, callback);
    }

    /**
     * memberId and type are forwarded as given numbers.
     */
    public static void getMemberExpense(Context context, int memberId, int type, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(memberId));
        map.put("type", String.valueOf(type));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/member/expense_info.json", map, callback);
    }

    /**
     * Only the member id is sent; the shop comes from ApiClient's common fields.
     */
    public static void deleteMember(Context context, int memberId, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(memberId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/member/del.json", map, callback);
    }

    /**
     * sendSms is forwarded as given, next to the member id.
     */
    public static void setMemberSms(Context context, int memberId, int sendSms, ApiCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sendSms", String.valueOf(sendSms));
        map.put("memberId", String.valueOf(memberId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/member/enableSms.json", map, callback);
    }
}

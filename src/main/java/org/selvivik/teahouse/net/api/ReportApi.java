/*
 * Wraps the reporting and monitoring requests: credit history, warning lists and their handling,
 * tables in progress, per-duty and per-category analysis, app report summaries, charts and flows,
 * activity feeds and single order details. Each static method fills a new HashMap with the
 * request's fields and posts it through ApiClient.post to a path under ApiUrls.teahouseBaseUrl, so
 * calls share no state. Where a shop id is needed it is looked up with AppPrefs.getShopId for the
 * given context on every call. Many methods share two conventions: an int of -1 or a string
 * StringUtils.isEmpty reports as empty leaves that key out, and list requests fix pageSize at 10.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.StringUtils;
import org.selvivik.teahouse.utils.AppPrefs;

public class ReportApi {

    public static void getCreditHistory(Context context, int pageNo, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // Page size is fixed at 10, so callers move through the history by changing pageNo alone.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/credit_history.json", params, cb);
    }

    public static void getWarnListByType(Context context, int type, int pageNo, String from, String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        // from and to are each checked on their own, so a caller can send one end of the range,
        // both or neither.
        if (!StringUtils.isEmpty(from)) {
            params.put("from", String.valueOf(from));
        }
        if (!StringUtils.isEmpty(to)) {
            params.put("to", String.valueOf(to));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/warnListByType.json", params, cb);
    }

    public static void getWarnIndex(Context context, String beginTime, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // beginTime is sent exactly as given, with no shopId and no empty check.
        params.put("beginTime", beginTime);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/warnIndex.json", params, cb);
    }

    public static void getWarnInfo(Context context, int infoId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(infoId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/warnInfo.json", params, cb);
    }

    public static void handleWarn(Context context, int infoId, int result, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(infoId));
        params.put("result", String.valueOf(result));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/handleWarn.json", params, cb);
    }

    public static void getGoingTables(Context context, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Only the shop id is sent, looked up through AppPrefs on every call rather than kept in
        // this class.
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "table/going.json", params, cb);
    }

    public static void getOrderByTableMerge(Context context, int tableId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // Both shopId and tableId are always sent; tableId has no -1 sentinel here.
        params.put("tableId", String.valueOf(tableId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "order/by_table_merge1.2.json", params, cb);
    }

    public static void getAnalysisByDuty(Context context, String from, String to, int waiterId, int dutyId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("to", to);
        // waiterId and dutyId each use -1 as not set and their keys are then omitted, so passing
        // -1 for both leaves only from and to.
        if (waiterId != -1) {
            params.put("waiterId", String.valueOf(waiterId));
        }
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/analysisByDuty.json", params, cb);
    }

    public static void getAnalysisUserByDuty(Context context, String from, String to, int dutyId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("to", to);
        // Same -1 rule for dutyId as getAnalysisByDuty, but with no waiter filter and no shopId.
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/analysisUserByDuty.json", params, cb);
    }

    public static void getAnalysisCategoryByDuty(Context context, int type, int categoryId, int waiterId, int dutyId, String from,
                                                 String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("type", String.valueOf(type));
        // The category id goes out under the key catgoryId and, unlike waiterId and dutyId below,
        // is sent even when it is -1.
        params.put("catgoryId", String.valueOf(categoryId));
        params.put("from", from);
        params.put("to", to);
        if (waiterId != -1) {
            params.put("waiterId", String.valueOf(waiterId));
        }
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/analysisCategoryByDuty.json", params, cb);
    }

    public static void getAnalysisDetailDay(Context context, int type, int entityId, int waiterId, int dutyId, String from,
                                            String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("type", String.valueOf(type));
        // type and entityId are always sent; only waiterId and dutyId drop out when -1.
        params.put("entityId", String.valueOf(entityId));
        params.put("from", from);
        params.put("to", to);
        if (waiterId != -1) {
            params.put("waiterId", String.valueOf(waiterId));
        }
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/analysisDetailDay.json", params, cb);
    }

    public static void getAchievementUserByDuty(Context context, int waiterId, int dutyId, String from, String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // waiterId is sent even when -1 here, while dutyId stays optional.
        params.put("waiterId", String.valueOf(waiterId));
        params.put("from", from);
        params.put("to", to);
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/achievementUserByDuty.json", params, cb);
    }

    public static void getAppReport(Context context, String from, String to, int timeType, int pageNo, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // timeType, both bounds and the paging fields are put without any empty check, so a null
        // from or to becomes a null map value.
        params.put("timeType", String.valueOf(timeType));
        params.put("from", from);
        params.put("to", to);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/appReport.json", params, cb);
    }

    public static void getAppReportDetail(Context context, int dutyId, String from, String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // A duty id takes priority: when it is set only dutyId is sent and from and to are never
        // read, so they may then be null.
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        } else {
            // keep only the date part of a date-time value
            if (from.contains(":")) {
                // In this branch from must not be null, and a value containing a colon needs at
                // least ten characters or substring throws StringIndexOutOfBoundsException; values
                // without a colon pass unchanged.
                from = from.substring(0, 10);
            }
            if (to.contains(":")) {
                to = to.substring(0, 10);
            }
            params.put("from", from);
            params.put("to", to);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/appReport/detail.json", params, cb);
    }

    public static void getDutys(Context context, int pageNo, String time, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // time is sent as given together with a fixed page size of 10.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("time", time);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/dutys.json", params, cb);
    }

    public static void getAppReportChart(Context context, int timeType, int dutyId, String from, String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Same branching as getAppReportDetail, except timeType is only sent with the date range;
        // a set dutyId is the sole key in the map.
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        } else {
            params.put("timeType", String.valueOf(timeType));
            if (from.contains(":")) {
                from = from.substring(0, 10);
            }
            if (to.contains(":")) {
                to = to.substring(0, 10);
            }
            params.put("from", from);
            params.put("to", to);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/appReport/chart.json", params, cb);
    }

    public static void getDynamic(Context context, int type, String begin, String end, int tableId, int pageNo, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));
        if (!StringUtils.isEmpty(begin)) {
            params.put("begin", begin);
        }
        if (!StringUtils.isEmpty(end)) {
            params.put("end", end);
        }
        // tableId is added only when not -1, and begin and end only when non-empty, while type and
        // paging are always present.
        if (tableId != -1) {
            params.put("tableId", String.valueOf(tableId));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/dynamic.json", params, cb);
    }

    public static void getAppOrderInfo(Context context, int orderId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Only orderId is sent; getAppOrderInfoDetail posts the same single field to a different
        // path.
        params.put("orderId", String.valueOf(orderId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/appOrderInfo.json", params, cb);
    }

    public static void getAppOrderInfoDetail(Context context, int orderId, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "pay/appOrderInfoDetail.json", params, cb);
    }

    public static void getAnalysisUser(Context context, String from, String to, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // With both bounds empty the map stays empty and the request carries no parameters.
        if (!StringUtils.isEmpty(from)) {
            params.put("from", from);
        }
        if (!StringUtils.isEmpty(to)) {
            params.put("to", to);
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/analysisUser.json", params, cb);
    }

    public static void getAppReportFlow(Context context, int type, int dutyId, String from, String to, int pageNo,
                                        ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Unlike the detail and chart requests, from and to are sent untrimmed here, and type,
        // pageNo and pageSize go out in both branches.
        if (dutyId != -1) {
            params.put("dutyId", String.valueOf(dutyId));
        } else {
            params.put("from", from);
            params.put("to", to);
        }
        params.put("type", String.valueOf(type));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "report/appReport/flow.json", params, cb);
    }
}

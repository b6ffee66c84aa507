/*
 * Reads and updates a shop's service settings; both methods post a fresh map through
 * ApiClient.post to a path under ApiUrls.teahouseBaseUrl, each carrying the shop id from AppPrefs.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.StringUtils;
import org.selvivik.teahouse.utils.AppPrefs;

public class ServiceSettingApi {

    public static void updateSetting(Context context, int settingId, String freeRule, String halfRule,
                                     String specialBeginTime, String specialEndTime, float specialPrice,
                                     ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        // Each optional field is sent only when set: a settingId of -1 is left out, as are rule
        // and time strings StringUtils.isEmpty reports as empty, so the request holds only what
        // the caller supplied.
        if (settingId != -1) {
            params.put("settingId", String.valueOf(settingId));
        }
        if (!StringUtils.isEmpty(freeRule)) {
            params.put("freeRule", freeRule);
        }
        if (!StringUtils.isEmpty(halfRule)) {
            params.put("halfRule", halfRule);
        }
        if (!StringUtils.isEmpty(specialBeginTime)) {
            params.put("specialBeginTime", specialBeginTime);
        }
        if (!StringUtils.isEmpty(specialEndTime)) {
            params.put("specialEndTime", specialEndTime);
        }
        // specialPrice uses -1 as its unset marker; the float comparison matches -1.0f exactly, so
        // a value such as -0.5 is still sent.
        if (specialPrice != -1) {
            params.put("specialPrice", String.valueOf(specialPrice));
        }
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/setting/update.json", params, cb);
    }

    public static void getSetting(Context context, ApiClient.ApiCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "service/setting/get.json", params, cb);
    }
}

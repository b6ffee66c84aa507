/*
 * Wraps the staff-management, account, password-reset, message and scan-login endpoints. Each
 * method builds a new HashMap and passes it to ApiClient.post, or to ApiClient.postWithFile for
 * the avatar upload, with a path under ApiUrls.teahouseBaseUrl and the caller's callback. The shop
 * id, user id, user phone and user staff come from AppPrefs, so those calls act on whichever
 * account AppPrefs currently holds. Passwords go through EncryptUtils.encrypt before sending;
 * verification codes are sent as entered.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.sylevel.library.utils.EncryptUtils;
import org.selvivik.teahouse.utils.AppPrefs;

public class UserApi2 {

    public static void getStaffByType(Context context, String type, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // type is already a String, so String.valueOf leaves a non-null value unchanged. A null
        // type becomes the text "null" rather than being omitted.
        params.put("type", String.valueOf(type));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/staff/list.json", params, callback);
    }

    /**
     * Only the shop id from AppPrefs is sent, so the users listed depend on the shop stored at
     * call time.
     */
    public static void getShopUsers(Context context,ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/users.json", params, callback);
    }

    /**
     * The code field is sent as given. It sits beside the same "userPhone" key that
     * requestUserCode posts, and staffType goes out as decimal text.
     */
    public static void addStaff(Context context, String userName, String userPhone, String code, int staffType,  ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("userPhone", userPhone);
        params.put("userName", userName);
        params.put("code", code);
        params.put("staffType", String.valueOf(staffType));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/add.json", params, callback);
    }

    /**
     * Sends only the new name and the user id; the shop id is not added here.
     */
    public static void updateStaffName(Context context, int userId, String userName,  ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("userId", String.valueOf(userId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/update.json", params, callback);
    }

    public static void requestUserCode(Context context, String userPhone, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/get_code.json", params, callback);
    }

    /**
     * Takes a staffId and sends it under "staffId" to the user delete endpoint.
     */
    public static void deleteStaff(Context context, int staffId,  ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/del.json", params, callback);
    }

    /**
     * The user id comes from AppPrefs rather than an argument, so this fetches whoever is
     * currently stored.
     */
    public static void getUserInfo(Context context, ApiClient.ApiCallback callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(AppPrefs.getUserId(context)));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/get.json", params, callback);

    }

    public static void uploadAvatar(Context context, File file, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(AppPrefs.getUserId(context)));
        // The file is attached under the part name "file" through postWithFile, alongside the
        // userId read from AppPrefs.
        ApiClient.postWithFile(context, ApiUrls.teahouseBaseUrl + "user/avator.json", params, "file", file, callback);

    }

    /**
     * Both the user id and the mobile number are read from AppPrefs, so the caller supplies
     * nothing but the callback.
     */
    public static void requestResetPwdCode(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(AppPrefs.getUserId(context)));
        params.put("mobile", AppPrefs.getUserPhone(context));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reset_pwd_get_code.json", params, callback);
    }

    /**
     * Sends the same mobile and userId from AppPrefs as requestResetPwdCode, plus the shop id, the
     * caller's code and the new password.
     */
    public static void resetPassword(Context context, String code, String pwd, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(AppPrefs.getShopId(context)));
        params.put("mobile", AppPrefs.getUserPhone(context));
        params.put("userId", String.valueOf(AppPrefs.getUserId(context)));
        params.put("code", code);
        // Only the password is encrypted; the code goes out as plain text.
        params.put("pwd", EncryptUtils.encrypt(pwd));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reset_pwd.json", params, callback);
    }

    /**
     * As with the shop charge list, the page size is fixed at 10 and pageNo is forwarded
     * unchanged.
     */
    public static void getWaiterMessages(Context context, int pageNo, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNo));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "push/getWaiterMsg.json", params, callback);
    }

    /**
     * webKey is the only field sent and is not checked for empty here.
     */
    public static void scanLogin(Context context, String webKey, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("webKey", webKey);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/scanLogin.json", params, callback);
    }

    /**
     * Takes no arguments and posts an empty map.
     */
    public static void scanLoginOut(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/scanLoginOut.json", params, callback);
    }

    public static void getUserShops(Context context, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/userShops.json", params, callback);
    }

    /**
     * toShopId is sent under that key; the current shop id from AppPrefs is not included.
     */
    public static void getUserStaff(Context context, int toShopId, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("toShopId", String.valueOf(toShopId));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/userStaff.json", params, callback);
    }

    public static void setPushSettings(Context context, int serviceEnd, int goodsStock, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The staff id is read through AppPrefs.getUserStaff, not taken from an argument, so the
        // settings apply to the stored staff record.
        params.put("staffId", String.valueOf(AppPrefs.getUserStaff(context)));
        params.put("serviceEndPush", String.valueOf(serviceEnd));
        params.put("goodsStockPush", String.valueOf(goodsStock));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/pushSetting.json", params, callback);
    }

    /**
     * The enable value is sent as "status" in decimal form, with no restriction to particular
     * values.
     */
    public static void enableStaff(Context context, int staffId, int enable, ApiClient.ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("staffId", String.valueOf(staffId));
        params.put("status", String.valueOf(enable));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/user/enable.json", params, callback);
    }
}

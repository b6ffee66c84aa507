/*
 * Reads and writes single values in one private SharedPreferences file named by
 * SharedStorage.NAME. Every accessor reopens the file through prefs, and the typed helpers supply
 * the default when a key is missing. Writes go through apply, so they show up in memory at once
 * and reach disk in the background. getUserRole and getAccountType reuse the userType key, getShop
 * parses the shopInfo key with Jackson, and the sysGoods and sysPro lookups build keys from a
 * prefix plus a code.
 */
package org.selvivik.teahouse.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;

import org.selvivik.teahouse.entity.old.Shop;

/**
 * The logged-in user, the current shop and a few app settings, one preference key each, in the
 * file SharedStorage wraps. Unset ids read -1 (shop, last duty), other numbers 0 and texts "".
 */
public class AppPrefs {

    /**
     * The framework caches the instance per file name, so looking it up on every call stays cheap.
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SharedStorage.NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as the empty string, never null, because storing null removes the key.
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply returns before the disk write. Passing a null value removes the key, so it reads back
     * as "".
     */
    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * If the key already holds a value of another type, getInt throws ClassCastException instead
     * of returning the default.
     */
    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getTokenValue(Context context) {
        return getString(context, "token");
    }

    public static void setTokenValue(Context context, String token) {
        putString(context, "token", token);
    }

    /**
     * This class only writes storeToken; it has no getter for it.
     */
    public static void setStoreToken(Context context, String token) {
        putString(context, "storeToken", token);
    }

    public static String getUserId(Context context) {
        return getString(context, "userId");
    }

    public static void setUserId(Context context, String userId) {
        putString(context, "userId", userId);
    }

    public static String getUserName(Context context) {
        return getString(context, "userName");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, "userName", userName);
    }

    public static String getUserPhone(Context context) {
        return getString(context, "userPhone");
    }

    public static void setUserPhone(Context context, String userPhone) {
        putString(context, "userPhone", userPhone);
    }

    public static String getUserPic(Context context) {
        return getString(context, "userPic");
    }

    public static void setUserPic(Context context, String userPic) {
        putString(context, "userPic", userPic);
    }

    /**
     * Staff type in the current shop: 0 服务员 1 收银员 2 经理 3 老板.
     */
    public static int getUserType(Context context) {
        // With nothing stored, the user reads as type 0.
        return getInt(context, "userType", 0);
    }

    public static void setUserType(Context context, int userType) {
        // This one key also drives getUserRole and getAccountType, so setting it changes all
        // three.
        putInt(context, "userType", userType);
    }

    /**
     * The user's role is the staff type; there is no separate key for it.
     */
    public static int getUserRole(Context context) {
        return getUserType(context);
    }

    /**
     * The account type is the staff type as well.
     */
    public static int getAccountType(Context context) {
        return getUserType(context);
    }

    public static int getUserStaff(Context context) {
        return getInt(context, "staffId", 0);
    }

    public static void setUserStaff(Context context, int staffId) {
        putInt(context, "staffId", staffId);
    }

    /**
     * 0 account login, 1 scan login.
     */
    public static int getUserScanLogin(Context context) {
        return getInt(context, "scanLogin", 0);
    }

    public static void setUserScanLogin(Context context, int scanLogin) {
        putInt(context, "scanLogin", scanLogin);
    }

    public static int getWorkStatus(Context context) {
        return getInt(context, "workStatus", 0);
    }

    public static void setWorkStatus(Context context, int workStatus) {
        putInt(context, "workStatus", workStatus);
    }

    public static int getFirstLogin(Context context) {
        return getInt(context, "firstLogin", 0);
    }

    public static void setFirstLogin(Context context, int firstLogin) {
        putInt(context, "firstLogin", firstLogin);
    }

    public static int getShopId(Context context) {
        // An unset shop reads as -1, not 0, so callers test against -1.
        return getInt(context, "shopId", -1);
    }

    public static void setShopId(Context context, int shopId) {
        putInt(context, "shopId", shopId);
    }

    /**
     * Comma-separated ids of every shop the user belongs to.
     */
    public static String getShopIds(Context context) {
        return getString(context, "shopIds");
    }

    public static void setShopIds(Context context, String shopIds) {
        putString(context, "shopIds", shopIds);
    }

    /**
     * The current shop as the server's JSON.
     */
    public static String getShopInfo(Context context) {
        return getString(context, "shopInfo");
    }

    public static void setShopInfo(Context context, String shopInfo) {
        putString(context, "shopInfo", shopInfo);
    }

    /**
     * Reads the stored shop JSON; an empty Shop when there is none or it can't be read.
     */
    public static Shop getShop(Context context) {
        try {
            // Any IOException, which includes Jackson's mapping errors, gives a new Shop rather
            // than null. Callers therefore cannot use null to tell that no shop is saved.
            return JsonMapper.getObjectMapper().readValue(getShopInfo(context), Shop.class);
        } catch (IOException e) {
            return new Shop();
        }
    }

    public static int getShopStatus(Context context) {
        return getInt(context, "shopStatus", 0);
    }

    public static void setShopStatus(Context context, int shopStatus) {
        putInt(context, "shopStatus", shopStatus);
    }

    public static float getShopBalance(Context context) {
        // The balance is kept as a float with about seven significant digits. For example,
        // 1234567.89 reads back as 1234567.875.
        return prefs(context).getFloat("shopBalance", 0);
    }

    public static void setShopBalance(Context context, float shopBalance) {
        prefs(context).edit().putFloat("shopBalance", shopBalance).apply();
    }

    /**
     * Whether giving items away needs the shop's password (the shop's unusualHandleOn).
     */
    public static int getShopLockpass(Context context) {
        return getInt(context, "shopLockpass", 0);
    }

    public static void setShopLockpass(Context context, int lockpass) {
        putInt(context, "shopLockpass", lockpass);
    }

    public static int getSettlementChannel(Context context) {
        return getInt(context, "settlementChannel", 0);
    }

    public static void setSettlementChannel(Context context, int settlementChannel) {
        putInt(context, "settlementChannel", settlementChannel);
    }

    public static int getLastDutyId(Context context) {
        // With no duty recorded this reads -1, and the begin and end times below read "".
        return getInt(context, "lastDutyId", -1);
    }

    public static void setLastDutyId(Context context, int dutyId) {
        putInt(context, "lastDutyId", dutyId);
    }

    public static String getLastDutyBegin(Context context) {
        return getString(context, "lastDutyBegin");
    }

    public static void setLastDutyBegin(Context context, String beginTime) {
        putString(context, "lastDutyBegin", beginTime);
    }

    public static String getLastDutyEnd(Context context) {
        return getString(context, "lastDutyEnd");
    }

    public static void setLastDutyEnd(Context context, String endTime) {
        putString(context, "lastDutyEnd", endTime);
    }

    /**
     * Name of a goods unit by its code, as the server's config lists them ("Count" holds how many
     * there are).
     */
    public static String getSysGoods(Context context, String code) {
        // The key is the prefix plus the code, so code "3" reads sysGoods_3 and "Count" reads
        // sysGoods_Count. An unknown code gives "".
        return getString(context, "sysGoods_" + code);
    }

    public static void setSysGoods(Context context, String code, String name) {
        putString(context, "sysGoods_" + code, name);
    }

    /**
     * Name of a memo type by its code.
     */
    public static String getSysPro(Context context, String code) {
        // A prefix separate from sysGoods keeps equal codes of the two lists from overwriting each
        // other.
        return getString(context, "sysPro_" + code);
    }

    public static void setSysPro(Context context, String code, String name) {
        putString(context, "sysPro_" + code, name);
    }

    /**
     * The home url is only written here; this class has no getter for it.
     */
    public static void setHomeUrl(Context context, String homeUrl) {
        putString(context, "homeUrl", homeUrl);
    }

    public static String getStatisticalSetting(Context context) {
        return getString(context, "statisticalSetting");
    }

    public static void saveStatisticalSetting(Context context, String setting) {
        // Named save rather than set, but it writes the same way as every other string setter.
        putString(context, "statisticalSetting", setting);
    }
}

/*
 * Wraps the sign-up, login, logout, invite-code and shop-upgrade endpoints. Each method puts its
 * fields into a fresh map and posts it through ApiClient.post, which adds the common device,
 * version, shop, user and token fields. Both password methods pass the password through
 * EncodeUtils.encode before it enters the map, so the plain text is never put into the request
 * here.
 */
package org.selvivik.teahouse.net.api;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Context;

import com.sylevel.library.utils.EncodeUtils;
import com.sylevel.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 用户注册登录相关接口
 */
public class UserApi {

    //发送注册短信验证码
    public static void sendRegCode(Context context, String mobile, ApiCallback callback){
        // Only the mobile number is sent; verifyRegCode later sends the same number together with
        // the received code.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reg/get_code.json", map, callback);
    }

    /**
     * The code goes under the key "code", next to the same mobile number.
     */
    public static void verifyRegCode(Context context, String mobile, String verifyCode, ApiCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", verifyCode);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reg/verfy_code.json", map, callback);
    }

    //设置用户密码
    public static void registerShop(Context context, String mobile, String password, String codeSerial, String shopName, String shopAddress, ApiCallback callback){
        // codeSerial is optional: when it is empty, the key is left out entirely.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("pwd", EncodeUtils.encode(password));
        map.put("shopName", shopName);
        map.put("shopAddress", shopAddress);
        if (!StringUtils.isEmpty(codeSerial)){
            map.put("codeSerial", codeSerial);
        }

        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reg/set_pwd.json", map, callback);
    }

    //发送登录短信验证码
    public static void sendLoginCode(Context context, String mobile, ApiCallback callback){
        // Only the mobile number is sent, using the login path rather than the registration one.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/login/get_code.json", map, callback);
    }

    //验证登录短信验证码
    public static void verifyLoginCode(Context context, String mobile, String verifyCode, ApiCallback callback){
        // Same field layout as verifyRegCode, but posted to the login endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", verifyCode);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/login/verfy_code.json", map, callback);
    }

    /**
     * Sends the password in the same encoded pwd form as registerShop.
     */
    public static void loginWithPassword(Context context, String mobile, String password, ApiCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("pwd", EncodeUtils.encode(password));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/login.json", map, callback);
    }

    /**
     * uid is read from AppPrefs, the same source ApiClient uses for the common userId field.
     */
    public static void logout(Context context, ApiCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("uid", AppPrefs.getUserId(context));
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/logout.json", map, callback);
    }

    //验证邀请码

    public static void verifyInviteCode(Context context, String inviteCode, ApiCallback callback){
        // The invite code goes under codeSerial, the same key registerShop uses.
        Map<String, String> map = new HashMap<>();
        map.put("codeSerial", inviteCode);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "user/reg/verfy_invite_code.json", map, callback);
    }

    //店铺升级

    public static void upgradeShop(Context context, String inviteCode, ApiCallback callback){
        // Reuses the codeSerial key but posts to the shop charge endpoint instead of a
        // registration path.
        Map<String, String> map = new HashMap<>();
        map.put("codeSerial", inviteCode);
        ApiClient.post(context, ApiUrls.teahouseBaseUrl + "shop/charge/upgrade.json", map, callback);
    }
}

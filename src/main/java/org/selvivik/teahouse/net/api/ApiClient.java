/*
 * Sends form POST requests through OkGo, adds common parameters to every call, and turns the
 * server's numeric "code" field into either a success callback or app-wide reactions. Those
 * reactions are forcing a fresh login, cancelling the context's pending requests, and showing
 * trial, balance or update dialogs. postWithFile and its shorthand post report through an
 * ApiCallback, while the request overloads return an RxJava Observable whose server errors arrive
 * as ApiException. Every request is tagged with the calling Context, so OkGo.cancelTag(context)
 * drops all requests still pending for that screen. The trial and balance dialogs share one static
 * NoticeDialog field, which keeps a second dialog from stacking on one already showing.
 */
package org.selvivik.teahouse.net.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sylevel.library.callback.JsonCallback;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.update.Version;
import com.sylevel.library.utils.AppUtils;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.Logger;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.ExitEvent;
import org.selvivik.teahouse.net.util.ApiException;
import org.selvivik.teahouse.net.util.JsonResponseConverter;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.index.turn.TurnShopActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.NoticeDialog;
import org.selvivik.teahouse.utils.SharedStorage;

/**
 * api请求封装
 */
public class ApiClient {
    /**
     * Receiver for postWithFile results: onStart before sending, onSuccess only when the body's
     * code is 200, onError for unhandled server codes or transport failures, and onFinish when
     * OkGo ends the request. Only onSuccess has to be implemented.
     */
    public abstract static class ApiCallback {

        public void onFinish() {
        }

        public void onError(Throwable e) {
        }

        /**
         * Receives the whole response body, including its code field, not just a data part.
         */
        public abstract void onSuccess(JSONObject json);

        public void onStart() {
        }
    }
    /**
     * No-op callback for callers that ignore the result; the shared handling of login expiry,
     * dialogs and error toasts still runs for them.
     */
    public static class SimpleApiCallback extends ApiCallback { public void onSuccess(JSONObject json) { } }

    /**
     * Puts uuid (only when Constant.enabled is set) and appver straight into the caller's map, so
     * that map holds those keys after the call. shopId, userId and token are read from AppPrefs
     * and added to the request itself. A null file sends a plain form; otherwise the file goes
     * under fileParamName.
     */
    public static void postWithFile(final Context context, final String reqUrl, Map<String, String> params, String fileParamName,
                                    File file, final ApiCallback callback) {
        if (Constant.enabled) {
            params.put("uuid", AppUtils.getDeviceInfo(context));
        }
        params.put("appver", AppUtils.getVersionName(context));//版本名称，即versionName

        // Tagging with the context is what lets the 301, 302 and 108 branches below cancel every
        // other request made with this same context.
        PostRequest request = OkGo.post(reqUrl)
                .tag(context)
                .params(params)
                .params("shopId", String.valueOf(AppPrefs.getShopId(context)))
                .params("userId", AppPrefs.getUserId(context))
                .params("token", AppPrefs.getTokenValue(context));

        if (file != null) {
            // The upload name is the current time in yyyy-MM-dd_HH:mm:ss form, so two uploads
            // within the same second get the same name.
            request.params(fileParamName, file, DateHelper.getInstance("yyyy-MM-dd_HH:mm:ss").formatNow());
        }

        // 参数中含有token和密码，不写入日志
        Logger.logRequest(
                "method: POST" +
                        "\nreqUrl:" + reqUrl
        );

        // JsonCallback delivers the body as a JSONObject; the overrides below forward its
        // lifecycle to callback.
        request.execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject json = response.body();
                Logger.logJson(json.toString());
                Logger.logResponse(json.toString());

                // optInt yields 0 when code is missing or not numeric, so such a body falls into
                // the final else branch and is treated as an error.
                int code = json.optInt("code");
                if (code == 200) {
                    callback.onSuccess(json);
                } else if (code == 104) { // 104 登录失效,重新登陆
                    // For code 104, SharedStorage is wiped, the login screen is opened with
                    // CLEAR_TOP and ExitEvent is posted. callback receives neither onSuccess nor
                    // onError on this path.
                    Toast.makeText(context, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();

                    //清空缓存
                    new SharedStorage(context).clear();
                    Intent intent = new Intent(context, LoginIndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new ExitEvent());
                } else if (code == 302) { // 302 试用期结束提示
                    // For 302, 301 and 108 the context's other requests are cancelled before the
                    // dialog is shown. callback again receives no onSuccess or onError.
                    OkGo.getInstance().cancelTag(context);
                    showTrialExpired(context, json);
                } else if (code == 301) { // 301 账号余额为零
                    OkGo.getInstance().cancelTag(context);
                    showZeroBalance(context, json);
                } else if (code == 108) {   // 108 版本过低，需要更新
                    OkGo.getInstance().cancelTag(context);
                    showVersionUpdate(context, json);
                } else {
                    // Any other code shows the server's message, through the activity's own
                    // showToast when the context is one of the two base activities, or through a
                    // plain Toast otherwise.
                    if (context instanceof OldBaseActivity) {
                        ((OldBaseActivity) context).showToast(json.optString("message"));
                    } else if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showToast(json.optString("message"));
                    } else {
                        Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                    }

                    // This Exception has no message, so the toast above is the only place the
                    // server's text appears.
                    callback.onError(new Exception());
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Throwable e = response.getException();
                // When callback is null, a transport failure shows no toast at all.
                if (callback != null) {
                    try {
                        // A transport error's message may hold a JSON body, and its "message"
                        // field is shown. A null exception becomes an empty string, which fails to
                        // parse and lands on the generic network toast in the catch.
                        JSONObject j = new JSONObject((e != null ? e.getMessage() : ""));
                        Logger.logError((e != null ? e.getMessage() : ""));
                        Toast.makeText(context, j.optString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(context, "网络出现问题,请稍微再试...", Toast.LENGTH_SHORT).show();
                    }
                    callback.onError(e);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }

            }
        });
    }

    /**
     * Same as postWithFile with an empty part name and a null file, so only form fields are sent.
     */
    public static void post(Context context, final String reqUrl, Map<String, String> params, final ApiCallback callback) {
        postWithFile(context, reqUrl, params, "", null, callback);
    }

    /**
     * Type form, for targets that a Class cannot describe, such as generic lists.
     */
    public static <T> Observable<T> request(Context context, final String reqUrl, Map<String, String> params, Type type) {
        return request(context, reqUrl, params, type, null);
    }

    public static <T> Observable<T> request(Context context, final String reqUrl, Map<String, String> params, Class<T> clazz) {
        return request(context, reqUrl, params, null, clazz);
    }

    /**
     * Builds the same request as postWithFile, but JsonResponseConverter parses the body and the
     * result is exposed as an Observable. When both type and clazz are given, type takes
     * precedence; with neither, the converter's no-argument form is used.
     */
    public static <T> Observable<T> request(Context context, final String reqUrl, Map<String, String> params, Type type, Class<T> clazz) {
        if (Constant.enabled) {
            params.put("uuid", AppUtils.getDeviceInfo(context));
        }
        params.put("appver", AppUtils.getVersionName(context));//版本名称，即versionName

        PostRequest request = OkGo.post(reqUrl)
                .tag(context)
                .params(params)
                .params("shopId", String.valueOf(AppPrefs.getShopId(context)))
                .params("userId", AppPrefs.getUserId(context))
                .params("token", AppPrefs.getTokenValue(context));

        if (type != null) {
            request.converter(new JsonResponseConverter<T>(type));
        } else if (clazz != null) {
            request.converter(new JsonResponseConverter<T>(clazz));
        } else {
            request.converter(new JsonResponseConverter<T>());
        }

        // 参数中含有token和密码，不写入日志
        Logger.logRequest(
                "method: POST" +
                        "\nreqUrl:" + reqUrl
        );

        // ObservableBody makes the Observable emit the converted body rather than the whole OkGo
        // Response.
        Observable<T> observable = (Observable<T>) request.adapt(new com.lzy.okrx2.adapter.ObservableBody());
        // This internal subscription exists so that error codes get the shared handling. onNext
        // ignores the value, so results reach the caller only through subscribers it adds to the
        // returned Observable.
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {

            }

            @Override
            public void onError(Throwable e) {
                // Only ApiException is handled; any other Throwable, such as a network failure, is
                // ignored by this observer and shows nothing.
                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    switch (ex.getCode()) {
                        case 104: // 登录失效,重新登陆
                        // Here 105 is handled the same way as 104, while the callback path in
                        // postWithFile treats only 104 as an expired login.
                        case 105:
                            Toast.makeText(context, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();

                            //清空缓存
                            new SharedStorage(context).clear();
                            Intent intent = new Intent(context, LoginIndexActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            EventBus.getDefault().post(new ExitEvent());
                            break;

                        case 301: // 账号余额为零
                            OkGo.getInstance().cancelTag(context);
                            // ex.getData() is turned into a JSONObject through JsonUtils, so the
                            // same dialog methods used by the callback path can read its message
                            // and data fields.
                            showZeroBalance(context, JsonUtils.fromJson(ex.getData(), JSONObject.class));
                            break;

                        case 302: // 试用期结束提示
                            OkGo.getInstance().cancelTag(context);
                            showTrialExpired(context, JsonUtils.fromJson(ex.getData(), JSONObject.class));
                            break;

                        case 108:   // 108 版本过低，需要更新
                            OkGo.getInstance().cancelTag(context);
                            showVersionUpdate(context, JsonUtils.fromJson(ex.getData(), JSONObject.class));
                            break;

                        default:
                            // The ApiException's own message is shown unchanged.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
        return observable;
    }

    /**
     * Set when showTrialExpired or showZeroBalance opens a dialog, and reset to null when the user
     * logs out or switches shop from it. While it is showing, any later 301 or 302 shows nothing
     * new.
     */
    private static NoticeDialog dialog = null;

    /**
     * Reads the text to show from json's message and a phone number from its data string.
     */
    private static void showTrialExpired(final Context context, JSONObject json) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String title = "试用时间还剩下0天";
        String message = json.optString("message");
        final String telNum = json.optString("data");
        String shopIds = AppPrefs.getShopIds(context);

        SpannableString msp = new SpannableString(message);
        // When the number appears inside the message, that stretch becomes a tel: link. For
        // example, message "call 123 now" with data "123" gives start 5 and a span from 5 to 8.
        int start = message.indexOf(json.optString("data"));
        if (start >= 0) {
            msp.setSpan(new URLSpan("tel:" + telNum), start, start + telNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final String shopIds2 = shopIds;
        // The cancel button logs out. The confirm label depends on the shop list in AppPrefs: an
        // empty list or a single id such as "7" gives the dial label, and two or more such as
        // "3,7" give the switch-shop label. onConfirm repeats the same split test to pick its
        // action.
        dialog = NoticeDialog.create(context, R.drawable.dialog_time, title,
                msp,
                "退出登录", -1,
                StringUtils.isEmpty(shopIds2) || shopIds2.split(",").length <= 1 ? "拨打电话" : "切换店铺",
                context.getResources().getColor(R.color.red_F15738),
                new NoticeDialog.Callback() {

                    @Override
                    public void onCancel(NoticeDialog dialog) {
                        //清空缓存
                        new SharedStorage(context).clear();
                        Intent intent = new Intent(context, LoginIndexActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        EventBus.getDefault().post(new ExitEvent());

                        // Clearing the static field lets the next 301 or 302 open a dialog again.
                        dialog.dismiss();
                        ApiClient.dialog = null;
                    }

                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        if (!StringUtils.isEmpty(shopIds2) && shopIds2.split(",").length > 1) {
                            Intent intent = new Intent(context, TurnShopActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            dialog.dismiss();
                            ApiClient.dialog = null;
                        } else {
                            // Dialing leaves the dialog showing and the static field set.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }
                }).setInviteVisible(true);
        dialog.show();
    }

    /**
     * Same flow as showTrialExpired with a different title and icon. Because both share the dialog
     * field, whichever dialog is showing suppresses the other.
     */
    private static void showZeroBalance(final Context context, JSONObject json) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String title = "账户余额已为0元";
        String message = json.optString("message");
        final String telNum = json.optString("data");
        String shopIds = AppPrefs.getShopIds(context);

        SpannableString msp = new SpannableString(message);
        int start = message.indexOf(json.optString("data"));
        if (start >= 0) {
            msp.setSpan(new URLSpan("tel:" + telNum), start, start + telNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final String shopIds2 = shopIds;
        dialog = NoticeDialog.create(context, R.drawable.dialog_money, title,
                msp,
                "退出登录", -1,
                StringUtils.isEmpty(shopIds2) || shopIds2.split(",").length <= 1 ? "拨打电话" : "切换店铺",
                context.getResources().getColor(R.color.red_F15738),
                new NoticeDialog.Callback() {

                    @Override
                    public void onCancel(NoticeDialog dialog) {
                        //清空缓存
                        new SharedStorage(context).clear();
                        Intent intent = new Intent(context, LoginIndexActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        EventBus.getDefault().post(new ExitEvent());

                        dialog.dismiss();
                        ApiClient.dialog = null;
                    }

                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        if (!StringUtils.isEmpty(shopIds2) && shopIds2.split(",").length > 1) {
                            Intent intent = new Intent(context, TurnShopActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            dialog.dismiss();
                            ApiClient.dialog = null;
                        } else {
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }
                }).setInviteVisible(true);
        dialog.show();
    }

    // 服务器返回的版本号高于本地时提示更新
    private static void showVersionUpdate(Context context, JSONObject json) {
        // Without a data object, nothing is shown.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            int code = data.optInt("code");
            int type = data.optInt("type");
            String version = data.optString("version");
            String url = data.optString("url");
            String note = data.optString("note");

            int versionCode = AppUtils.getVersionCode(context);
            // Prompts only when the server's version code is higher. For example, local 12 against
            // server 15 shows the dialog, while equal codes show nothing.
            if (versionCode < code) {
                Version v = new Version(version, note, url, code, type);
                // context must be an OldBaseActivity here, because it is cast without a check.
                NoticeDialog.showUpdate((OldBaseActivity) context, v);
            }
        }
    }
}

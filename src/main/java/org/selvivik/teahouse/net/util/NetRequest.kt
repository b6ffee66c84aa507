/*
 * Wraps OkGo so screens can issue GET or POST calls and receive typed results through a small
 * Callback. Every entry point funnels into doRequest, which builds the request, tags it with the
 * calling Context, optionally appends session identifiers from AppPrefs and picks a cache mode,
 * then runs it with a JsonCallback that forwards lifecycle events to the caller. Failures are
 * handled centrally before the caller's onError runs: ApiException codes can end the session,
 * prompt an update or open a blocking dialog. The two dialog builders share currentDialog, so only
 * one of their dialogs is on screen at a time.
 */
package org.selvivik.teahouse.net.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.Toast
import com.google.gson.JsonElement
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.sylevel.library.ui.OldBaseActivity
import com.sylevel.library.update.Version
import com.sylevel.library.utils.AppUtils
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.utils.formatDate
import com.quarovia.library.utils.fromJson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.event.ExitEvent
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity
import org.selvivik.teahouse.old_ui.index.turn.TurnShopActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.NoticeDialog
import org.selvivik.teahouse.utils.SharedStorage
import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

object NetRequest {

    /**
     * Caller-facing contract: onSuccess receives the parsed body, onError receives the exception
     * after NetRequest has already shown its own feedback, and onStart and onFinish default to
     * no-ops.
     */
    abstract class Callback<T> {
        open fun onStart() {}
        abstract fun onSuccess(value: T)
        abstract fun onError(error: Throwable)
        open fun onFinish() {}
    }
    /**
     * Adds nothing to Callback; an anonymous subclass still records its type argument, which
     * doRequest reads when no explicit type is given.
     */
    abstract class ResultCallback<T> : Callback<T>()
    /**
     * Exposes the object as a static field so Java callers can reach these functions through
     * NetRequest.instance.
     */
    @JvmField val instance = this

    /**
     * Sends a GET with shopId, userId and token appended; pass type when onBack's generic argument
     * cannot be read from its class.
     */
    fun <T> Context.get(reqUrl: String,
                        onBack: Callback<in T>,
                        type: Type? = null,
                        isCache: Boolean = false,
                        vararg params: Pair<String, Any?>
    ) {
        doRequest(this, 0, reqUrl, onBack, type, isCache,"",null, true,*params)
    }

    fun <T> Context.postFile(reqUrl: String,
                             onBack: Callback<in T>,
                             type: Type? = null,
                             isCache: Boolean = false,
                             fileName: String = "",
                             file: File? = null,
                             vararg params: Pair<String, Any?>
    ) {
        doRequest(this, 1, reqUrl, onBack, type, isCache, fileName, file, true, *params)
    }

    /**
     * Same as postFile but with info false, so shopId, userId and token are not added and only the
     * given params and file are sent.
     */
    fun <T> Context.postFileRaw(reqUrl: String,
                                onBack: Callback<in T>,
                                type: Type? = null,
                                isCache: Boolean = false,
                                fileName: String = "",
                                file: File? = null,
                                vararg params: Pair<String, Any?>
    ) {
        doRequest(this, 1, reqUrl, onBack, type, isCache, fileName, file, false, *params)
    }

    /**
     * The extension get already compiles to a JVM method taking the Context first with the same
     * parameters, so JvmName renames this plain form to keep the two signatures distinct.
     */
    @JvmName("getFor") fun <T> get(context: Context, reqUrl: String, onBack: Callback<in T>, type: Type? = null, isCache: Boolean = false,
                vararg params: Pair<String, Any?>) = context.get(reqUrl, onBack, type, isCache, *params)

    /**
     * A null fileKey becomes an empty part name before delegating to the extension.
     */
    @JvmName("postFileFor") fun <T> postFile(context: Context, reqUrl: String, onBack: Callback<in T>, type: Type? = null, isCache: Boolean = false,
                     fileKey: String? = "", file: File? = null, vararg params: Pair<String, Any?>) =
            context.postFile(reqUrl, onBack, type, isCache, fileKey ?: "", file, *params)

    /**
     * mode picks the verb (0 GET, 1 POST, 2 PUT, 3 DELETE, anything else GET), file is attached
     * under fileName only for POST, and info decides whether session identifiers are appended.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> doRequest(context: Context,
                              mode: Int,
                              reqUrl: String,
                              onBack: Callback<in T>,
                              type: Type?,
                              isCache: Boolean,
                              fileName: String,
                              file: File?,
                              info: Boolean,
                              vararg params: Pair<String, Any?>) {

        // Without an explicit type, the result type is read from the callback's generic superclass
        val realType = type ?: (onBack::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val httpParams = HttpParams()
        // Values are sent as strings with null staying null; File values become file parts named
        // after the current time in the pattern yyyy-MM-dd_HH:mm:ss.
        params.forEach { (first, second) ->
            if (second is File) {
                httpParams.put(first, second, Date().formatDate("yyyy-MM-dd_HH:mm:ss"))
            } else {
                httpParams.put(first, second?.toString())
            }
        }

        val request = when (mode) {
            0 -> OkGo.get<T>(reqUrl)
            1 -> OkGo.post<T>(reqUrl).apply {
                // A null file leaves the POST with form fields only.
                if (file != null) params(fileName, file)
            }
            2 -> OkGo.put<T>(reqUrl)
            3 -> OkGo.delete<T>(reqUrl)
            else -> OkGo.get<T>(reqUrl)
        }.apply {
            // Tagging with the Context lets the error handler cancel every outstanding request
            // from the same Context through cancelTag.
            tag(context)
        }.params(httpParams).apply {
            // Added after httpParams, so these three session values go out on every request where
            // info is true; postFileRaw is the only path shown that passes false.
            if (info) {
                params("shopId", AppPrefs.getShopId(context))
                        .params("userId", AppPrefs.getUserId(context))
                        .params("token", AppPrefs.getTokenValue(context))
            }
            // The URL alone is the cache key, so calls to one URL with different params share one
            // entry; FIRST_CACHE_THEN_REQUEST delivers any cached copy and then still queries the
            // network.
            if (isCache) {
                cacheKey(reqUrl)
                cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
            } else {
                cacheMode(CacheMode.NO_CACHE)
            }
        }

        request.execute(object: JsonCallback<T>(realType) {

            override fun onStart(request: Request<T, *>?) {
                super.onStart(request)
                onBack.onStart()
            }

            override fun onFinish() {
                super.onFinish()
                onBack.onFinish()
            }

            override fun onSuccess(response: Response<T>) {
                super.onSuccess(response)
                onBack.onSuccess(response.body())
            }

            // Does not call super and goes straight to the caller, so with isCache a caller can
            // get onSuccess twice, first with the cached body and then with the fresh one.
            override fun onCacheSuccess(response: Response<T>) {
                onBack.onSuccess(response.body())
            }

            // Every branch shows feedback before onBack.onError runs with the same exception, so
            // the user has already been notified when the caller's handler executes.
            override fun onError(response: Response<T>) {
                super.onError(response)
                var t = response.exception
                t.printStackTrace()
                when (t) {
                    is ApiException -> {
                        // data carries the payload for each code: update fields for 108 and a
                        // phone number string for 301 and 302.
                        when (t.code) {
                            // login expired
                            104, 105 -> {
                                Toast.makeText(context, "登录失效,请重新登录", Toast.LENGTH_SHORT).show()
                                // Clearing stored session data, restarting at the login screen
                                // with CLEAR_TOP and broadcasting ExitEvent on the default
                                // EventBus together end the session.
                                SharedStorage(context).clear()
                                context.startActivity(Intent(context, LoginIndexActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                })
                                EventBus.getDefault().post(ExitEvent())
                            }
                            108 -> {
                                // Cancels all other requests tagged with this Context so they stop
                                // before the update prompt appears.
                                OkGo.getInstance().cancelTag(context)
                                checkUpdate(context, t.data)
                            }
                            301 -> {
                                OkGo.getInstance().cancelTag(context)
                                showBalanceDialog(context, t.message, t.data)
                            }
                            302 -> {
                                OkGo.getInstance().cancelTag(context)
                                showTrialDialog(context, t.message, t.data)
                            }
                            else -> {
                                Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    is IllegalStateException -> {
                        // A null message shows no toast.
                        t.message?.let {
                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {
                        Toast.makeText(context, "网络出现问题,请稍微再试...", Toast.LENGTH_SHORT).show()
                    }
                }
                onBack.onError(t)
            }
        })
    }

    /**
     * Shared by both dialog builders; a dialog that is still showing blocks new ones, and the
     * field is reset only when the user logs out or switches shop from it.
     */
    private var currentDialog: NoticeDialog? = null

    /**
     * content becomes a JSONObject, and optInt and optString turn missing fields into 0 or empty
     * strings, so without a code field no dialog appears for any positive installed version code.
     * Example: installed 12 and code 13 builds a Version and shows the update dialog, while code
     * 12 does nothing. context must be an OldBaseActivity for the cast to succeed.
     */
    private fun checkUpdate(context: Context, content: JsonElement) {
        var jsonObject = content.fromJson(JSONObject::class.java)
        val code = jsonObject.optInt("code")
        val type = jsonObject.optInt("type")
        val version = jsonObject.optString("version")
        val url = jsonObject.optString("url")
        val note = jsonObject.optString("note")
        val vc = AppUtils.getVersionCode(context)
        if (vc < code) {
            val updateVo = Version(version, note, url, code, type)
            NoticeDialog.showUpdate(context as OldBaseActivity, updateVo)
        }
    }

    /**
     * tel must be a JSON string holding the phone number, and the part of msg matching it becomes
     * a tel: link. The confirm label depends on how many comma-separated shop ids are stored:
     * "3,7" gives 2 and shows the switch-shop text, while an empty value or a single id shows the
     * dial text.
     */
    private fun showTrialDialog(context: Context, msg: String, tel: JsonElement) {
        // Returns early while the shared dialog is showing, so errors from several parallel
        // requests open only one dialog.
        currentDialog?.let { if (it.isShowing) return }
        val phone = tel.asString
        var hint = ""
        val shopIds = AppPrefs.getShopIds(context)
        val ImgRes = R.drawable.dialog_time
        var msg = SpannableString(msg)
        var start = msg.indexOf(phone)
        msg.setSpan(URLSpan("tel:${phone}"), start, start + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (StringUtils.isEmpty(shopIds)) {
            hint = "拨打电话"
        } else {
            val size = shopIds.split(",").size
            hint = if (size > 1) "切换店铺" else "拨打电话"
        }
        // The cancel button logs out the same way codes 104 and 105 do, then dismisses and clears
        // the shared dialog.
        currentDialog = NoticeDialog.create(context, ImgRes, "试用时间还剩下0天", msg, "退出登录", -1, hint, context.resources.getColor(R.color.red_F15738),object : NoticeDialog.Callback {
            override fun onCancel(dialog: NoticeDialog) {
                SharedStorage(context).clear()
                context.startActivity(Intent(context, LoginIndexActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
                EventBus.getDefault().post(ExitEvent())
                dialog.dismiss()
                currentDialog = null
            }

            override fun onConfirm(dialog: NoticeDialog) {
                // several shops: switch shop, otherwise dial the given number
                if (!StringUtils.isEmpty(shopIds)) {
                    // Recounted with trailing empty entries dropped; more than one id opens
                    // TurnShopActivity and closes the dialog, otherwise the dialer opens and the
                    // dialog stays up.
                    val size = shopIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                    if (size > 1) {
                        context.startActivity(Intent(context, TurnShopActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        dialog.dismiss()
                        currentDialog = null
                        return
                    }
                }
                // NEW_TASK lets the dialer start even when context is not an Activity.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }).setInviteVisible(true)
        currentDialog!!.show()
    }

    /**
     * Same flow as showTrialDialog with a different image and title, shown for code 301; tel is
     * again the number to link and dial.
     */
    private fun showBalanceDialog(context: Context, msg: String, tel: JsonElement) {
        currentDialog?.let { if (it.isShowing) return }
        val phone = tel.asString
        var hint = ""
        val shopIds = AppPrefs.getShopIds(context)
        val ImgRes = R.drawable.dialog_money
        var msg = SpannableString(msg)
        var start = msg.indexOf(phone)
        msg.setSpan(URLSpan("tel:${phone}"), start, start + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (StringUtils.isEmpty(shopIds)) {
            hint = "拨打电话"
        } else {
            val size = shopIds.split(",").size
            hint = if (size > 1) "切换店铺" else "拨打电话"
        }
        currentDialog = NoticeDialog.create(context, ImgRes, "账户余额已为0元", msg, "退出登录", -1, hint, context.resources.getColor(R.color.red_F15738),object : NoticeDialog.Callback {
            override fun onCancel(dialog: NoticeDialog) {
                SharedStorage(context).clear()
                context.startActivity(Intent(context, LoginIndexActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
                EventBus.getDefault().post(ExitEvent())
                dialog.dismiss()
                currentDialog = null
            }

            // Same shop-count rule as the trial dialog: more than one stored id switches shop,
            // otherwise the dialer opens.
            override fun onConfirm(dialog: NoticeDialog) {
                // several shops: switch shop, otherwise dial the given number
                if (!StringUtils.isEmpty(shopIds)) {
                    val size = shopIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                    if (size > 1) {
                        context.startActivity(Intent(context, TurnShopActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        dialog.dismiss()
                        currentDialog = null
                        return
                    }
                }
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }).setInviteVisible(true)
        currentDialog!!.show()
    }



}

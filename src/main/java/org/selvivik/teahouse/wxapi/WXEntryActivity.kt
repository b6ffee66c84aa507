/*
 * Receives WeChat SDK callbacks for login and share requests. On creation it builds an API object
 * with the configured app id, registers it, and hands it the launching intent with itself as
 * handler, so the SDK calls onResp. A successful auth response becomes an event carrying the code;
 * share results and failures show toasts, and the activity then closes.
 */
package org.selvivik.teahouse.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.sylevel.library.utils.DebugLogger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.weixin.view.WXCallbackActivity

import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.event.WxLoginEvent
import org.selvivik.teahouse.utils.Constant

class WXEntryActivity : WXCallbackActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Compared with BaseResp.type to tell an auth response from a share response.
         */
        private val authType = 1
        private val shareType = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //处理回调的回调
        val api = WXAPIFactory.createWXAPI(this, Constant.wxAppId)
        api.registerApp(Constant.wxAppId)
        // Dispatches the intent's payload to onReq or onResp on this handler.
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    /**
     * 微信的返回
     */
    override fun onResp(baseResp: BaseResp) {
        DebugLogger.log("getPlatformInfo=" + baseResp.errCode)
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_BAN // 被禁止
                ,
            BaseResp.ErrCode.ERR_AUTH_DENIED // 授权拒绝
                ,
            BaseResp.ErrCode.ERR_USER_CANCEL // 用户取消
            -> {
                // A denied, banned or cancelled response of any type other than share reports a
                // login failure.
                if (shareType == baseResp.type) {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
                }
            }
            BaseResp.ErrCode.ERR_OK // 成功
            -> {
                val type = baseResp.type
                if (type == authType) {
                    // The cast follows from the auth type check; the code is then posted on the
                    // default EventBus for subscribers.
                    val response = baseResp as SendAuth.Resp
                    val code = response.code //获取授权code
                    DebugLogger.log("getPlatformInfo=" + code)
                    EventBus.getDefault().post(WxLoginEvent(code)) //发送通知
                } else if (type == shareType) {
                    Toast.makeText(this, "微信分享成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs for every error code, so codes the when does not match still close the activity
        // silently.
        finish()
    }

    // Umeng intent hook; defers to the base handling
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
    }
}

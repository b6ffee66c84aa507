package org.selvivik.teahouse.utils.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.entity.PayOrder;

/**
 * Starts a payment for an order the server has created. WeChat's answer comes back through
 * WXPayEntryActivity as a WxPayEvent. Alipay is not part of this build, so an Alipay payment is
 * answered at once with a failed AlipayResultEvent.
 */
public class PayHelper {

    public void pay(Activity activity, PayOrder order) {
        wxPay(activity, order);
    }

    public void pay(Activity activity, JSONObject order) {
        wxPay(activity, order);
    }

    public void pay(Activity activity, String body) {
        aliPay(activity, body);
    }

    /**
     * order holds the WeChat pay request under the names PayOrder has.
     */
    public void wxPay(Activity activity, JSONObject order) {
        wxPay(activity, new PayOrder(order.optString("appId"), order.optString("nonceStr"),
                order.optString("packageValue"), order.optString("partnerId"), order.optString("prepayId"),
                order.optString("sign"), order.optString("timeStamp"), order.optString("body")));
    }

    /**
     * Hands the request to the WeChat app; without it installed nothing happens.
     */
    public void wxPay(Activity activity, PayOrder order) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppId());
        api.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * 4000 is Alipay's "payment failed".
     */
    public void aliPay(Activity activity, String body) {
        EventBus.getDefault().post(new AlipayResultEvent("4000"));
    }
}

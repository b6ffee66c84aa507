/*
 * Covers the member-SMS screens: the balance shown once sending is switched on, buying a message
 * package that is left unpaid through either payment button, a cancelled WeChat answer, and the
 * per-day send records with a phone search. Rows for packages, orders, settings and sent messages
 * are written straight into `server.store` through `add`, and the screens are then driven and
 * polled until they show them. `buy` runs the purchase steps shared by two tests and checks that
 * the order it creates has status 0.
 */
package org.selvivik.teahouse.expend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.sms.SmsActivity;
import org.selvivik.teahouse.ui.other.sms.SmsDetailActivity;
import org.selvivik.teahouse.ui.other.sms.SmsPayActivity;
import org.selvivik.teahouse.ui.other.sms.SmsPayRecordActivity;
import org.selvivik.teahouse.ui.other.sms.SmsRecordActivity;
import org.selvivik.teahouse.wxapi.PayResultActivity;
import org.selvivik.teahouse.wxapi.WXPayEntryActivity;

/** SMS balance and setting, buying a package (it stays unpaid), send records. */
public class SmsTest extends AppTest {

    /**
     * Shop names are distinct across these tests, so a name is enough to find the shop's id.
     */
    private static int shopId(String shopName) {
        return server.store.find("shop", "shopName", shopName).get("shopId").getAsInt();
    }

    /** A row of the stand-in's store, as the platform (packages, payments, sent messages) would add it. */
    private static JsonObject add(String table, String idField, Object... fieldsAndValues) {
        // The varargs alternate field name and value; an odd count fails with
        // `ArrayIndexOutOfBoundsException` at `i + 1`.
        JsonObject row = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            // Gson keeps each value's JSON type: an `Integer` becomes a number and a `String` such
            // as `"1"` stays a string.
            row.add((String) fieldsAndValues[i], new Gson().toJsonTree(fieldsAndValues[i + 1]));
        }
        synchronized (server.store) {
            return server.store.insert(table, idField, row);
        }
    }

    /** A message sent (status 3) or failed (2) to a member now. */
    private static void sent(int shopId, String member, String phone, int status) {
        // Both the send and report times are the current time, so the message falls on today's
        // record row.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        add("smsDetail", "smsId", "shopId", shopId, "memberName", member, "phone", phone, "sendStatus", status,
                "smsSize", "1", "content", member + "您好", "sendTime", now, "reportTime", now);
    }

    /** The boss's SMS screen, sending switched on before. */
    private static SmsActivity openSms(String shopName) {
        MainActivity main = bossOnWorkTab(shopName);
        // Presetting `sendMsg` to 1 opens the screen with sending already on, so its buttons are
        // shown.
        add("smsSetting", "settingId", "shopId", shopId(shopName), "sendMsg", 1);
        return openFunction(main, "会员短信", SmsActivity.class);
    }

    /** Buys a package of that many messages for 10 yuan with the pay button at payButton (0 WeChat, 1 Alipay). */
    private static SmsPayActivity buy(String shopName, int count, int payButton) {
        // The package rule must exist before the pay screen loads its list.
        add("smsRule", "ruleId", "payMoney", 10, "smsCount", count);
        SmsActivity sms = openSms(shopName);
        waitFor("index", () -> sms.findViewById(R.id.btnPay).isShown());
        sms.findViewById(R.id.btnPay).performClick();
        SmsPayActivity pay = next(SmsPayActivity.class);
        View screen = pay.getWindow().getDecorView();
        // A rule is shown as its count plus "条" and then its price with one decimal; for 100
        // messages at 10 it reads "100条\n10.0元".
        waitFor("rules", () -> texts(screen).contains(count + "条\n10.0元"));
        clickText(screen, count + "条\n10.0元");
        assertTrue(texts(screen).contains("实付款:10.0"));
        ((ViewGroup) pay.findViewById(R.id.rbGroup)).getChildAt(payButton).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        // Paying creates an order row for the shop; status 0 means it has not been paid.
        waitFor("order", () -> server.store.find("pOrder", "shopId", shopId(shopName)) != null);
        assertEquals(0, server.store.find("pOrder", "shopId", shopId(shopName)).get("orderStatus").getAsInt());
        return pay;
    }

    @Test
    public void balanceIsShownOnceSendingIsSwitchedOn() {
        MainActivity main = bossOnWorkTab("短信茶馆");
        int shopId = shopId("短信茶馆");
        // Balance example: the paid order (status 1) gives 100 messages and the unpaid 500 are not
        // counted; one message sent and one failed leave 99, the number awaited below.
        add("pOrder", "orderId", "shopId", shopId, "orderStatus", 1, "smsCount", 100);
        add("pOrder", "orderId", "shopId", shopId, "orderStatus", 0, "smsCount", 500);
        sent(shopId, "张三", "13900001111", 3);
        sent(shopId, "李四", "13900002222", 2);
        SmsActivity sms = openFunction(main, "会员短信", SmsActivity.class);
        // Opening the screen without a preset creates the shop's setting row.
        waitFor("index", () -> server.store.find("smsSetting", "shopId", shopId) != null);
        settle();
        // The balance area stays hidden while sending is off.
        assertFalse(sms.findViewById(R.id.llNumber).isShown());
        ((CompoundButton) sms.findViewById(R.id.sbOpen)).setChecked(true);
        // Switching sending on is saved on the server before the balance appears.
        waitFor("saved", () -> server.store.find("smsSetting", "shopId", shopId).get("sendMsg").getAsInt() == 1);
        waitFor("count", () -> texts(sms.getWindow().getDecorView()).contains("99"));
    }

    @Test
    public void alipayPackageStaysUnpaid() {
        // Button 1 is the Alipay choice; the order is left unpaid, so the result screen reports
        // failure.
        SmsPayActivity pay = buy("充值茶馆", 100, 1);
        PayResultActivity result = next(PayResultActivity.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains("订单支付失败"));

        // The order is marked paid in the store so the records screen lists it.
        server.store.find("pOrder", "shopId", shopId("充值茶馆")).addProperty("orderStatus", 1); // the test pays it
        pay.findViewById(R.id.btnPayRecord).performClick();
        SmsPayRecordActivity records = next(SmsPayRecordActivity.class);
        waitFor("record", () -> texts(records.getWindow().getDecorView()).contains("100条\n10.0元"));
    }

    /** WeChat's answer (cancelled, so not paid) reaches WXPayEntryActivity, which shows the failure. */
    @Test
    public void wechatAnswerUnpaidShowsFailure() {
        SmsPayActivity pay = buy("微信茶馆", 300, 0);
        PayResp resp = new PayResp();
        // A user-cancel code makes this answer one that is not paid.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // The response is packed into the bundle that the WeChat SDK's `MMessageActV2.send`
        // delivers to `WXPayEntryActivity` in this package.
        resp.toBundle(args.bundle);
        MMessageActV2.send(pay, args);
        // `peek` leaves the started intent queued for `next`, so the token extra added here
        // travels with it.
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry screen finishes at once and hands the failure to the result screen.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        assertTrue(texts(next(PayResultActivity.class).getWindow().getDecorView()).contains("订单支付失败"));
    }

    @Test
    public void sendRecordsAreListedAndSearched() {
        SmsActivity sms = openSms("记录短信茶馆");
        sent(shopId("记录短信茶馆"), "张三", "13900001111", 3);
        sent(shopId("记录短信茶馆"), "李四", "13900002222", 2);
        waitFor("index", () -> sms.findViewById(R.id.btnRecord).isShown());
        sms.findViewById(R.id.btnRecord).performClick();
        SmsRecordActivity records = next(SmsRecordActivity.class);
        View screen = records.getWindow().getDecorView();
        // Today's row counts one success and one failure, with a "发送成功1条" link.
        waitFor("days", () -> texts(screen).containsAll(Arrays.asList("发送成功:1条", "发送失败:1条", "发送成功1条")));

        // That link opens only the successful messages, so the failed member's text is absent.
        clickText(screen, "发送成功1条");
        SmsDetailActivity detail = next(SmsDetailActivity.class);
        waitFor("sent", () -> texts(detail.getWindow().getDecorView()).contains("张三您好"));
        assertFalse(texts(detail.getWindow().getDecorView()).contains("李四您好"));

        clickText(screen, "输入电话号码查询");
        // A pull-to-refresh before searching must reload today's totals.
        records.onRefresh(); // pulled before a number is searched
        waitFor("all", () -> texts(screen).contains("发送成功1条 | 发送失败1条"));
        ((SearchView) records.getSearchMenu().getActionView()).setQuery("2222", true);
        // The query "2222" matches only the second member's number, so the row shows one failure
        // and no successes.
        waitFor("found", () -> texts(screen).containsAll(Arrays.asList("李四", "发送失败", "发送成功0条 | 发送失败1条")));
        assertFalse(texts(screen).contains("张三"));
    }
}

/*
 * Walks several boss screens over rows seeded straight into the test server's store. The screens
 * are on-duty staff and their attendance records, the operation log after deleting a manager,
 * approval of a pending order-deletion warning, and a recharge that creates an unpaid bill. They
 * also cover the refused voucher claim and the update check on the about screen. The row and shows
 * helpers keep seeding and text checks short. Seeding is done under the store's lock, and the
 * assertions read the store's rows or the texts found anywhere in each screen's window.
 */
package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.account.AccountActivity;
import org.selvivik.teahouse.old_ui.account.MoneyActivity;
import org.selvivik.teahouse.old_ui.account.BillRecordActivity;
import org.selvivik.teahouse.old_ui.account.PayActivity;
import org.selvivik.teahouse.old_ui.log.LogActivity;
import org.selvivik.teahouse.old_ui.log.LogInfoActivity;
import org.selvivik.teahouse.old_ui.sign.SignIndexActivity;
import org.selvivik.teahouse.old_ui.sign.SignRecordActivity;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.old_ui.waring.EarlyWarningActivity;
import org.selvivik.teahouse.old_ui.waring.WarningIndexActivity;
import org.selvivik.teahouse.old_ui.waring.WarningInfoActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.AboutUsActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Attendance, logs, warnings, the platform account, about us. */
public class StaffScreensTest extends AreaTest {
    /**
     * Formatted once, when the class loads, in the pattern the seeded rows use. Characters 11 to
     * 16 are the HH:mm part and 0 to 16 are the date plus HH:mm, which the attendance check
     * matches.
     */
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    /**
     * Starts each row with the logged-in shop's id and adds the pairs as string properties; an odd
     * number of arguments makes pairs[i + 1] run out of bounds.
     */
    private static JsonObject row(MainActivity main, String... pairs) {
        JsonObject row = new JsonObject();
        row.addProperty("shopId", AppPrefs.getShopId(main));
        for (int i = 0; i < pairs.length; i += 2) row.addProperty(pairs[i], pairs[i + 1]);
        return row;
    }

    /**
     * True when the text appears anywhere in the activity's window.
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void onDutyStaffAndTheirAttendance() {
        MainActivity main = bossOnWorkTab("听雨茶馆");
        synchronized (server.store) {
            // staffType "0" is what the duty screen must show as "服务员", as the wait below checks.
            server.store.insert("staffWorkRecord", "recordId", row(main, "staffId", "7", "staffType", "0",
                    "userName", "小李", "beginTime", NOW));
        }
        main.findViewById(R.id.mainDutyBtn).performClick();
        SignIndexActivity sign = next(SignIndexActivity.class);
        waitFor("on duty", () -> shows(sign, "小李") && shows(sign, "服务员"));
        clickText(sign.getWindow().getDecorView(), "小李");
        SignRecordActivity record = next(SignRecordActivity.class);
        // Accepts either the time alone or the date with the time, whichever the record screen
        // shows.
        waitFor("records", () -> shows(record, NOW.substring(11, 16)) || shows(record, NOW.substring(0, 16)));
    }

    @Test
    public void operationLogAndItsDetail() {
        MainActivity main = bossOnWorkTab("观云茶馆");
        synchronized (server.store) {
            JsonObject user = server.store.insert("user", "userId", row(main, "userPhone", "13912340009", "userName", "王经理"));
            // Adds the seeded user to this shop as staff type 2 under the name "王经理".
            server.store.addStaff(user, server.store.get("shop", "shopId", AppPrefs.getShopId(main)), 2, "王经理");
        }
        UsersActivity users = openFunction(main, "角色", UsersActivity.class);
        waitFor("manager", () -> texts(users.findViewById(R.id.accountList)).contains("王经理"));
        View list = users.findViewById(R.id.accountList);
        // No delete action shows before any row is swiped open.
        assertFalse(texts(list).contains("删除"));
        // Swipes both the boss's own row and the manager's; only the manager's opens, so exactly
        // one "删除" appears.
        swipe(list, AppPrefs.getUserName(users));
        swipe(list, "王经理");
        assertEquals("only the manager's row opens", 1, Collections.frequency(texts(list), "删除"));
        clickText(list, "删除");
        waitFor("deleted", () -> !texts(users.findViewById(R.id.accountList)).contains("王经理"));
        LogActivity logs = openLowerFunction(main, "操作记录", LogActivity.class);
        waitFor("log", () -> shows(logs, "删除员工王经理"));
        clickText(logs.getWindow().getDecorView(), "删除员工王经理");
        LogInfoActivity info = next(LogInfoActivity.class);
        // The detail shows the log text followed by a line break.
        assertTrue(shows(info, "删除员工王经理\n"));
    }

    @Test
    public void unhandledDeletionRequestIsApproved() {
        MainActivity main = bossOnWorkTab("望山茶馆");
        JsonObject warn;
        synchronized (server.store) {
            // infoStatus -1 marks the warning as unhandled; approving it sets the status to 1.
            warn = server.store.insert("warn", "infoId", row(main, "infoType", "3", "infoName", "删除订单",
                    "infoStatus", "-1", "infoMoney", "58.0", "userName", "小李", "tableName", "A1",
                    "orderSerial", "1001", "createTime", NOW));
        }
        main.findViewById(R.id.mainWarnBtn).performClick();
        WarningIndexActivity index = next(WarningIndexActivity.class);
        // The index must show the "未处理异常" entry and a "1" before it is tapped.
        waitFor("index", () -> shows(index, "未处理异常") && shows(index, "1"));
        clickText(index.getWindow().getDecorView(), "未处理异常");
        EarlyWarningActivity list = next(EarlyWarningActivity.class);
        waitFor("list", () -> shows(list, "删除订单"));
        clickText(list.getWindow().getDecorView(), "删除订单");
        WarningInfoActivity info = next(WarningInfoActivity.class);
        waitFor("info", () -> shows(info, "小李"));
        assertTrue(shows(info, "同意") && shows(info, "拒绝"));
        info.findViewById(R.id.waringYes).performClick();
        waitFor("handled", info::isFinishing);
        // The approval updates the seeded warn object in place.
        assertEquals(1, warn.get("infoStatus").getAsInt());
        // Reopens the same warning by id: once handled, it shows the handler's name and neither
        // the approve nor the reject button.
        list.startActivity(new Intent(list, WarningInfoActivity.class).putExtra("id", warn.get("infoId").getAsInt()));
        WarningInfoActivity handled = next(WarningInfoActivity.class);
        waitFor("handled info", () -> shows(handled, AppPrefs.getUserName(handled)));
        assertFalse(shows(handled, "同意") || shows(handled, "拒绝"));
    }

    @Test
    public void rechargeCreatesAnUnpaidOrderAndJoiningTheYearlyVoucherIsRefused() {
        AccountActivity account = openFunction(bossOnWorkTab("揽月茶馆"), "账户", AccountActivity.class);
        waitFor("balance", () -> shows(account, "¥0.0"));
        account.findViewById(R.id.accountPayBtn).performClick();
        PayActivity pay = next(PayActivity.class);
        type(pay, R.id.payText, "100");
        pay.findViewById(R.id.payDoneBtn).performClick();
        // The bill is created by the server after the pay request, so this waits until any
        // billRecord row exists for this shop.
        waitFor("order", () -> !server.store.list("billRecord", b -> b.get("shopId").getAsInt() == AppPrefs.getShopId(pay)).isEmpty());
        JsonObject bill = server.store.find("billRecord", "shopId", AppPrefs.getShopId(pay));
        // Recharging only creates an order: its orderStatus is 0 and its money is 100, while the
        // shop balance stays 0.
        assertEquals(0, bill.get("orderStatus").getAsInt());
        assertEquals(100, bill.get("orderMoney").getAsDouble(), 0);
        assertEquals(0, server.store.get("shop", "shopId", AppPrefs.getShopId(pay)).get("shopBalance").getAsDouble(), 0);
        account.onMenuOneClick(account.getMenuOne());
        BillRecordActivity bills = next(BillRecordActivity.class);
        // The bill list must show the recharge label, the amount and the stored detailTime.
        waitFor("bill", () -> shows(bills, "充值") && shows(bills, "100") && shows(bills, bill.get("detailTime").getAsString()));
        account.findViewById(R.id.accountSendBtn).performClick();
        MoneyActivity money = next(MoneyActivity.class);
        money.findViewById(R.id.moneyPic).performClick();
        // Claiming the voucher is refused with a toast, and the money screen stays open.
        waitFor("refusal", () -> "活动领取暂不可用".equals(toast()));
        assertFalse(money.isFinishing());
    }

    @Test
    public void aboutUsSaysTheAppIsUpToDate() {
        MainActivity main = loginAs(newShop("品茗茶馆"));
        main.findViewById(R.id.mtvUser).performClick();
        // btnAbout is null until the mine tab's view is built.
        waitFor("mine tab", () -> main.findViewById(R.id.btnAbout) != null && main.findViewById(R.id.btnAbout).isShown());
        main.findViewById(R.id.btnAbout).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        about.findViewById(R.id.moreUpdateBtn).performClick();
        // The update check ends in a toast saying the app is already up to date.
        waitFor("version", () -> "已经是最新版本了".equals(toast()));
    }
}

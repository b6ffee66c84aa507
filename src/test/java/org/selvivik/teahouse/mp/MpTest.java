/*
 * Drives the shop boss through applying for the mini-program and through its marketing and
 * statistics screens. The boss reaches them from the work tab. Each test seeds the shop's rows
 * into the test server's store through the shared base helpers, opens the screens by clicking
 * their views, and checks either the shown text or what the server stored. The small helpers at
 * the end create a reservation or a booking row for a shop, each with a given time, and read a
 * text view. Statistics load asynchronously, so every check of loaded numbers first waits on one
 * of them.
 */
package org.selvivik.teahouse.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.member.MemberListActivity;
import org.selvivik.teahouse.ui.wechat.all.MpActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.ui.wechat.all.MpAuditActivity;
import org.selvivik.teahouse.ui.wechat.all.MpNoActivity;
import org.selvivik.teahouse.ui.wechat.all.statistics.MpOrderStatisticsActivity;
import org.selvivik.teahouse.ui.wechat.all.statistics.MpOrderStatisticsDetailActivity;
import org.selvivik.teahouse.ui.wechat.all.statistics.MpStatisticsTimeSearchActivity;
import org.selvivik.teahouse.ui.wechat.all.statistics.MpTableStatisticsActivity;
import org.selvivik.teahouse.ui.wechat.all.statistics.MpTableStatisticsDetailActivity;

/** Applying for the mini-program, its statistics and members, and reservations per day. */
public class MpTest extends MpBase {

    @Test
    public void applyingKeepsTheApplicationAsSubmittedAndOpensTheMarketingPage() throws Exception {
        // A new shop; the application screen is reached through the WeChat icon, then the
        // not-yet-opened screen's open button.
        MainActivity main = bossOnWorkTab("云水茶馆");
        main.findViewById(R.id.mainWechatIv).performClick();
        next(MpNoActivity.class).findViewById(R.id.btnOpen).performClick();
        MpAuditActivity audit = next(MpAuditActivity.class);
        audit.findViewById(R.id.shopTimeBtn).performClick();
        // The shop-time button asks for the hours, and this types them in; the wait below confirms
        // that the screen shows the range.
        input(audit, "09:00-22:00");
        waitFor("hours", () -> shown(audit).contains("09:00-22:00"));
        audit.findViewById(R.id.shopLocationBtn).performClick();
        // The location button's result intent carries four separate parts; the screen joins
        // province, city and district with spaces, and the street address is stored on its own.
        answer(audit, new Intent().putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("district", "西湖区").putExtra("address", "龙井路1号"));
        waitFor("location", () -> shown(audit).contains("浙江省 杭州市 西湖区"));
        // A three-byte temp PNG file is returned as the picker's "output" URI; the logo counts as
        // done once the saved shop info holds an "upload/" path.
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        audit.findViewById(R.id.shopLogoBtn).performClick();
        answer(audit, new Intent().putExtra("output", Uri.fromFile(logo)));
        waitFor("logo", () -> AppPrefs.getShopInfo(audit).contains("upload/"));

        // Submitting leads to the marketing page, and the stored application is looked up by the
        // shop id.
        audit.findViewById(R.id.btnOpen).performClick();
        next(MpActivity.class);
        JsonObject apply = server.store.find("mpApply", "shopId", shopId(audit));
        // A fresh application is stored with audit status 0, and its address field holds only the
        // street part.
        assertEquals(0, apply.get("auditStatus").getAsInt());
        assertEquals("龙井路1号", apply.get("shopAddress").getAsString());
    }

    @Test
    public void marketingPageCountsTheMiniProgramsReservationsOrdersAndCardMembers() {
        MainActivity main = bossOnWorkTab("半山茶馆");
        int shopId = shopId(main);
        // The shop gets a function row of type 1, and the card is marked as a mini-program card.
        seed("function", "shopId", shopId, "functionType", 1);
        int cardId = seed("card", "shopId", shopId, "mpCard", 1, "cardName", "半山卡").get("cardId").getAsInt();
        // Two card members hold balances of 100 and 50.5 and points of 20 and 5, so the page must
        // show 2 members, 150.5 and 25.
        seed("member", "shopId", shopId, "cardId", cardId, "memberBalance", 100, "memberIntegral", 20);
        seed("member", "shopId", shopId, "cardId", cardId, "memberBalance", 50.5, "memberIntegral", 5);
        // One reservation gives a table count of 1; two bookings give an order count of 2, which
        // counts the booking rows and not their item counts, 3+1.
        reserve(shopId, "2024-05-01 18:00:00");
        book(shopId, "2024-05-01 12:00:00", 3);
        book(shopId, "2024-05-02 12:00:00", 1);
        // The main screen is refreshed so that it reloads the shop after the seeding, before the
        // WeChat button is used.
        refresh(main);
        main.findViewById(R.id.mainWechatBtn).performClick();
        MpActivity mp = next(MpActivity.class);
        // The member count serves as the sign that the statistics have loaded; the other numbers
        // are checked right after it without waiting.
        waitFor("statistics", () -> "2".equals(text(mp, R.id.tvMember)));
        assertEquals("1", text(mp, R.id.tvTable));
        assertEquals("2", text(mp, R.id.tvOrder));
        assertEquals("150.5", text(mp, R.id.tvAmount));
        assertEquals("25", text(mp, R.id.tvScore));
        // The amount button opens the member list for the mini-program card, limited to members
        // with a balance (hasBalance 1).
        mp.findViewById(R.id.btnAmount).performClick();
        Intent members = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(cardId, members.getIntExtra("cardId", 0));
        assertEquals(1, members.getIntExtra("hasBalance", 0));
    }

    @Test
    public void ordersPerDayOpenTheDaysOrders() {
        MpActivity mp = marketingPage("松风茶馆");
        // Both bookings are made today, so they fall into the current period that the order
        // statistics show.
        String today = day(0);
        book(shopId(mp), today + " 10:15:00", 4);
        book(shopId(mp), today + " 11:00:00", 2);
        mp.findViewById(R.id.btnOrder).performClick();
        MpOrderStatisticsActivity orders = next(MpOrderStatisticsActivity.class);
        waitFor("flow", () -> "2".equals(text(orders, R.id.tvCount)));
        // Tapping the first day's row opens that day's detail.
        row(orders, 0);
        MpOrderStatisticsDetailActivity detail = next(MpOrderStatisticsDetailActivity.class);
        waitFor("detail", () -> shown(detail).contains("有2个点单"));
        // "4个商品" matches the count of the 10:15 booking.
        assertTrue(shown(detail).contains("4个商品"));
    }

    @Test
    public void theOrdersFilterConfirmedAsOpenedKeepsTheMonth() {
        MpActivity mp = marketingPage("松涛茶馆");
        mp.findViewById(R.id.btnOrder).performClick();
        MpOrderStatisticsActivity orders = next(MpOrderStatisticsActivity.class);
        // The toolbar's right action, given a fake menu item, opens the time filter.
        orders.barRightClick(new RoboMenuItem());
        MpStatisticsTimeSearchActivity filter = next(MpStatisticsTimeSearchActivity.class);
        filter.findViewById(R.id.btnConfirm).performClick();
        // The filter is confirmed unchanged and its result handed back, so the label must still
        // name the current month.
        back(orders, filter);
        assertEquals("当月累计点单数", text(orders, R.id.tvLabel));
    }

    @Test
    public void reservationsPerDayOpenTheDaysReservations() {
        MpActivity mp = marketingPage("竹影茶馆");
        reserve(shopId(mp), day(0) + " 19:30:00");
        // A reservation in the year 2000 lies outside the period shown, so the count is only 1.
        reserve(shopId(mp), "2000-01-01 19:30:00");
        mp.findViewById(R.id.btnTable).performClick();
        MpTableStatisticsActivity tables = next(MpTableStatisticsActivity.class);
        waitFor("flow", () -> "1".equals(text(tables, R.id.tvCount)));
        row(tables, 0);
        MpTableStatisticsDetailActivity detail = next(MpTableStatisticsDetailActivity.class);
        waitFor("detail", () -> shown(detail).contains("有1个预约"));
        assertTrue(shown(detail).contains("A1"));
    }

    /**
     * Seeds a reservation at table 1, named A1, with status 0; the reserve time and the create
     * time are both set to the given time.
     */
    private static void reserve(int shopId, String time) {
        seed("reserveTable", "shopId", shopId, "reserveTime", time, "createTime", time, "tableId", 1, "tableName", "A1",
                "reservePerson", "王先生", "reservePhone", "13700000000", "reserveStatus", 0, "personId", 1);
    }

    /**
     * Seeds a booking with the given create time and item count; the order statistics count these
     * rows.
     */
    private static void book(int shopId, String time, int count) {
        seed("person", "shopId", shopId, "createTime", time, "count", count, "personName", "李女士");
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

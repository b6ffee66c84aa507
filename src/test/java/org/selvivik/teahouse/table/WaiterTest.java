/*
 * Robolectric tests of the waiter and cashier screens, checked both on screen and in server.store.
 * Each test seeds a shop, its staff and rows through TableBase helpers, then opens the work tab as
 * that staff member. It clicks through fragments and activities by calling their bar and menu
 * handlers directly, and picks up each newly started activity with next. Before asserting, it
 * waits for texts to appear or for an activity to finish. The tests cover clocking in and out,
 * marking goods sold out, and reading messages and saving push settings, all on a 1280dp-high
 * screen.
 */
package org.selvivik.teahouse.table;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.vip.BossTableActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.index.waiter.TableFragment;
import org.selvivik.teahouse.old_ui.index.waiter.WaiterHomeFragment;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgSettingActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.PutStockActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Waiter messages and message settings, sold-out goods, and clocking in and out. */
@Config(qualifiers = "h1280dp")
public class WaiterTest extends TableBase {

    /**
     * Finds a staff row in two steps: first the user row whose userPhone matches, then the staff
     * row with that user's userId. Holding the store's monitor keeps both lookups under one lock,
     * as every other store access in these tests does.
     */
    static JsonObject staff(String phone) {
        synchronized (server.store) {
            return server.store.find("staff", "userId", server.store.find("user", "userPhone", phone).get("userId").getAsInt());
        }
    }

    @Test
    public void clockInShowsTheTablesWithWhoIsOnDutyAndClockOutReturnsHome() {
        String boss = newShop("松风茶馆");
        String phone = staffOf(boss, 0, "小李", 0);
        int staffId = staff(phone).get("staffId").getAsInt();
        // One order for this staff, with orderStatus 4 and finalMoney 128.5, gives the sales
        // figure. The home screen must show it as 128.50 and the on-duty sheet as 128.5.
        row("order", "orderId", "shopId", shopOf(boss), "staffId", staffId, "orderStatus", 4, "finalMoney", 128.5);
        MainActivity main = onWorkTab(phone, "小李");
        waitFor("waiter home", () -> shown(main, WaiterHomeFragment.class) != null);
        View home = shown(main, WaiterHomeFragment.class).getView();
        waitFor("sales", () -> texts(home).containsAll(asList("小李", "128.50")));

        // Pressing the clock-in button swaps the home fragment for the table grid and must set
        // workStatus to 1 on the staff row.
        home.findViewById(R.id.goWorkBtn).performClick();
        waitFor("table grid", () -> shown(main, TableFragment.class) != null);
        assertEquals(1, staff(phone).get("workStatus").getAsInt());

        shown(main, TableFragment.class).getView().findViewById(R.id.tableBottom).performClick();
        View sheet = dialog().getWindow().getDecorView();
        // The name is counted on the sheet and must appear exactly twice, so a sheet showing it
        // once or three times fails.
        waitFor("on duty", () -> texts(sheet).stream().filter("小李"::equals).count() == 2 && texts(sheet).contains("128.5"));
        clickText(sheet, "下班");
        waitFor("waiter home again", () -> shown(main, WaiterHomeFragment.class) != null);
        assertEquals(0, staff(phone).get("workStatus").getAsInt());
        synchronized (server.store) {
            // Clocking out must leave exactly one work record for this staff that carries an
            // endTime.
            assertEquals(1, server.store.list("staffWorkRecord", r -> r.get("staffId").getAsInt() == staffId && r.has("endTime")).size());
        }
    }

    @Test
    public void soldOutGoodsAreStoredAndShowInTheWaiterMessages() {
        String boss = newShop("竹韵茶馆");
        int shop = shopOf(boss);
        // The new goods row starts with isStock 0; submitting it on the sold-out screen must turn
        // that value into 1.
        int cat = row("goodsCategory", "catgoryId", "shopId", shop, "catgoryName", "茶饮").get("catgoryId").getAsInt();
        int goodsId = row("goods", "goodsId", "shopId", shop, "catgoryId", cat, "goodsName", "龙井", "goodsPinyin", "lj", "isStock", 0).get("goodsId").getAsInt();
        // Here the grid appears without pressing the clock-in button, unlike the first test.
        MainActivity main = onWorkTab(staffOf(boss, 0, "小王", 1), "小王");
        waitFor("table grid", () -> shown(main, TableFragment.class) != null);
        TableFragment grid = shown(main, TableFragment.class);
        // The path to the sold-out screen: the grid's right bar button opens MsgActivity, and its
        // first menu opens PutStockActivity.
        grid.barRightClick(grid.getMenuOne());
        MsgActivity msgs = next(MsgActivity.class);
        msgs.onMenuOneClick(msgs.getMenuOne());
        PutStockActivity stock = next(PutStockActivity.class);
        View categories = stock.findViewById(R.id.placeOrderCategoryList);
        // Only one category is seeded, yet two entries are awaited; scrolling to position 1 gets
        // the second entry bound before its text is searched.
        waitFor("categories", () -> ((RecyclerView) categories).getAdapter().getItemCount() == 2);
        ((RecyclerView) categories).scrollToPosition(1);
        waitFor("category", () -> texts(categories).contains("茶饮"));
        clickText(categories, "茶饮");
        clickText(stock.findViewById(R.id.placeOrderGoodsList), "龙井");
        stock.findViewById(R.id.placeOrderSumbit).performClick();
        waitFor("submit", stock::isFinishing);
        assertEquals("发布成功", toast());
        synchronized (server.store) {
            assertEquals(1, server.store.find("goods", "goodsId", goodsId).get("isStock").getAsInt());
        }
        // Robolectric doesn't hand a finished activity's result to its caller, so RESULT_OK is
        // delivered by hand. After that, the message list must show the sold-out goods.
        shadowOf(msgs).receiveResult(new Intent(msgs, PutStockActivity.class), Activity.RESULT_OK, null);
        waitFor("message", () -> texts(msgs.getWindow().getDecorView()).containsAll(asList("售罄", "龙井")));
    }

    @Test
    public void cashierReadsMessagesAndSavesMessageSettings() {
        String boss = newShop("听雨茶馆");
        String phone = staffOf(boss, 2, "小张", 0);
        // Turning goodsStockPush on beforehand lets the settings screen prove that it loads the
        // stored value.
        staff(phone).addProperty("goodsStockPush", 1);
        JsonObject params = new JsonObject();
        params.addProperty("tableName", "A1");
        // A message with event_type 15, stamped with the current time in yyyy-MM-dd HH:mm:ss. Its
        // tableName parameter, A1, must show next to the body.
        JsonObject msg = row("msg", "message_id", "shopId", shopOf(boss), "event_type", 15, "message_body", "呼叫服务", "send_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        msg.add("message_params", params);
        MainActivity main = onWorkTab(phone, "小张");
        // A staff created with 2 as the second argument lands on ContentFragment rather than on
        // the waiter home.
        waitFor("work tab", () -> shown(main, ContentFragment.class) != null);
        ContentFragment work = shown(main, ContentFragment.class);
        // The work tab's second bar button opens BossTableActivity, and its first fragment is
        // taken to be the table grid. From there, the path to the messages is the same as in the
        // sold-out test.
        work.barRightTwoClick(work.getMenuTwo());
        BossTableActivity tables = next(BossTableActivity.class);
        TableFragment grid = (TableFragment) tables.getSupportFragmentManager().getFragments().get(0);
        grid.barRightClick(grid.getMenuOne());
        MsgActivity msgs = next(MsgActivity.class);
        waitFor("message", () -> texts(msgs.getWindow().getDecorView()).containsAll(asList("A1", "呼叫服务")));

        msgs.onMenuTwoClick(msgs.getMenuTwo());
        MsgSettingActivity settings = next(MsgSettingActivity.class);
        CompoundButton serviceEnd = settings.findViewById(R.id.serviceEndPushSb);
        CompoundButton goodsStock = settings.findViewById(R.id.goodsStockPushSb);
        // The goods-stock switch starts checked from the stored flag and the service-end switch
        // starts unchecked. Clicking service-end and saving must store serviceEndPush 1 while
        // leaving goodsStockPush at 1.
        waitFor("settings", goodsStock::isChecked);
        assertTrue(!serviceEnd.isChecked());
        serviceEnd.performClick();
        // Saving goes through onMenuOneClick with a fake menu item carrying menu_one, and the
        // screen finishes once the settings are saved.
        settings.onMenuOneClick(new RoboMenuItem(R.id.menu_one));
        waitFor("save", settings::isFinishing);
        assertEquals(1, staff(phone).get("serviceEndPush").getAsInt());
        assertEquals(1, staff(phone).get("goodsStockPush").getAsInt());
    }
}

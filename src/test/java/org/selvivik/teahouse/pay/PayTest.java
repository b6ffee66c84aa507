/*
 * Runs a boss's checkout flows against one order at table A1: pre-checkout pricing, full checkout
 * with two pay ways, split checkout, member-card pricing and balance, approved reductions and a
 * refused card. openTable builds the category, table, order and two items in the store, then walks
 * the work tab to the order's item screen and keeps the order row for item and stored. pay opens
 * the pay screen from a given button and waits for its bill, and chooseMember hands the member
 * picker's result back by hand. Each test ends by reading the stored order or related rows under
 * the store's lock.
 */
package org.selvivik.teahouse.pay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.PayWayAdapter;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity;
import org.selvivik.teahouse.old_ui.index.vip.BossTableActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.old_ui.waiter.order.PostWaringActivity;
import org.selvivik.teahouse.old_ui.waiter.pay.MemberChoiseActivity;
import org.selvivik.teahouse.old_ui.waiter.pay.OrderPayActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Pre-checkout, checkout with pay ways, split checkout, member card, reduction, the paid order. */
@Config(qualifiers = "h1280dp")
public class PayTest extends AppTest {
    /**
     * The main screen opened by openTable; the reduction test sets the user type on it.
     */
    private MainActivity main;
    /**
     * The logged-in shop's id as the app keeps it; row passes it along for every inserted row.
     */
    private int shop;
    /**
     * The open order row at A1; item links new items to it and stored reads it back, so both need
     * openTable to have run first.
     */
    private JsonObject order;

    /**
     * Inserts a row for the current shop through AppTest's shopRow, with fields given as
     * alternating names and values.
     */
    private JsonObject row(String table, String idField, Object... fields) {
        return shopRow(shop, table, idField, fields);
    }

    /** The boss's table A1 with an open order (OrderRoutes' rows) of 龙井 x2 at 50 and 瓜子 x1 at 10, opened at its item screen. */
    private OrderItemActivity openTable(String shopName) {
        main = bossOnWorkTab(shopName);
        shop = AppPrefs.getShopId(main);
        // Rows are chained by their generated ids: category to table, table to order, order to
        // items.
        int cat = row("tableCategory", "catgoryId", "catgoryName", "大厅", "sort", 0).get("catgoryId").getAsInt();
        int table = row("table", "tableId", "catgoryId", cat, "tableName", "A1", "sort", 0).get("tableId").getAsInt();
        order = row("order", "orderId", "tableId", table, "tableName", "A1", "orderStatus", 0, "orderType", 0,
                "orderBeginTime", today("08:00:00"), "orderSerial", "S1");
        // Only 龙井 is stored as goods; 瓜子 gets no goodsId, which is why goodsId() below finds 龙井.
        int tea = row("goods", "goodsId", "goodsName", "龙井", "goodsPrice", 50).get("goodsId").getAsInt();
        item("龙井", 50, 2, "goodsId", tea);
        item("瓜子", 10, 1, "goodsId", null);
        // The work tab's fragment is found among the main screen's fragments; its second bar
        // button opens the boss's table grid.
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        work.barRightTwoClick(work.getMenuTwo());
        // The grid fills from the server, so A1 is waited for before it is tapped.
        GridView grid = next(BossTableActivity.class).findViewById(R.id.stickyGridView);
        waitFor("tables", () -> texts(grid).contains("A1"));
        tapTable(grid, "A1");
        OrderItemActivity items = next(OrderItemActivity.class);
        // The item screen is ready once its order time label shows the serial S1.
        waitFor("order", () -> text(items, R.id.placeOrderTime).contains("S1"));
        return items;
    }

    /**
     * Adds an open item of type 0 at the given price and count to order; field is set only when
     * value is a Number, so passing null, as for 瓜子, leaves it out.
     */
    private JsonObject item(String name, double price, int count, String field, Object value) {
        JsonObject item = row("orderItem", "itemId", "orderId", order.get("orderId").getAsInt(), "itemType", 0, "itemName", name,
                "itemMoney", price, "itemCount", count, "billingType", 0, "serviceStatus", 0, "addTime", today("08:00:00"), "operatorName", "店长",
                "catgoryName", "茶点");
        if (value instanceof Number) item.addProperty(field, (Number) value);
        return item;
    }

    /**
     * Prefixes the given time with today's local date and a space, e.g. today("11:00:00") is the
     * current date followed by " 11:00:00".
     */
    private static String today(String time) {
        return new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
    }

    /**
     * Clicks a checkout button on from, waits for the pay screen's final amount label to start
     * with 实收金额, then settles pending work so the test reads the full bill.
     */
    private static OrderPayActivity pay(Activity from, int button) {
        from.findViewById(button).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        waitFor("bill", () -> text(pay, R.id.finalMoneyTv).startsWith("实收金额"));
        settle();
        return pay;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Copies the stored order under the store's lock, so assertions read a snapshot that later
     * changes to the row do not alter.
     */
    private JsonObject stored() {
        synchronized (server.store) {
            return server.store.get("order", "orderId", order.get("orderId").getAsInt()).deepCopy();
        }
    }

    @Test
    public void preCheckoutPricesTheRunningServiceUpToThePickedEndTime() {
        OrderItemActivity items = openTable("预结茶馆");
        // The service item is added after the screen opened, so the pre-checkout has to fetch it
        // from the server; item() sets itemType 0, which is then overridden with 1.
        int service = row("service", "serviceId", "serviceName", "古筝", "servicePrice", 30, "serviceDuration", 60).get("serviceId").getAsInt();
        item("古筝", 30, 1, "serviceId", service).addProperty("itemType", 1);
        items.findViewById(R.id.checkPreBtn).performClick();
        View pre = dialog().getWindow().getDecorView();
        // The pre-checkout is the current dialog; its views are looked up from its decor view.
        waitFor("pre-checkout", pre::isAttachedToWindow);
        // Accepting the date picker as it stands moves on to the time picker, which is then set to
        // 11:00.
        pre.findViewById(R.id.endTimeBtn).performClick();
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("time picker", () -> dialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(11, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The end time label must read today's date with 11:00:00 before calculating, as the
        // amount depends on it.
        waitFor("end time", () -> today("11:00:00").equals(((TextView) pre.findViewById(R.id.endTime)).getText().toString()));
        pre.findViewById(R.id.calBtn).performClick();
        // 100 + 10 of goods and three started hours of 30
        waitFor("amount", () -> "200.00".equals(((TextView) pre.findViewById(R.id.amount)).getText().toString()));
    }

    @Test
    public void checkoutWithCashAndBankCardPaysTheOrderFreesTheTableAndShowsThePaidOrder() {
        // The bill is 2 × 50 for 龙井 plus 10 for 瓜子, so 110.
        OrderPayActivity pay = pay(openTable("结算茶馆"), R.id.tableDetailPayBtn);
        assertEquals("¥110.00", text(pay, R.id.orderMoneyTv));
        clickText(pay.getWindow().getDecorView(), "添加支付方式");
        ListView ways = dialog().findViewById(R.id.lv_dialog_list);
        // 银行卡 heads the offered pay ways; position 0 picks it.
        assertEquals("银行卡", ways.getItemAtPosition(0));
        ways.performItemClick(null, 0, 0);
        Dialog way = dialog();
        waitFor("pay way", way::isShowing);
        ((EditText) way.findViewById(R.id.amountEt)).setText("30");
        clickText(way.getWindow().getDecorView(), "确定");
        PayWayAdapter rows = (PayWayAdapter) ((ListView) pay.findViewById(R.id.payWayList)).getAdapter();
        // 30 is typed for the bank card and the first row keeps the rest: 110 − 30 = 80, then the
        // added 30.
        assertEquals(asList(80.0, 30.0), asList(rows.getItem(0).getAmount(), rows.getItem(1).getAmount()));
        // Paying leads to the order's info screen, whose list must show it settled.
        pay.findViewById(R.id.payBtn).performClick();
        OrderInfoActivity info = next(OrderInfoActivity.class);
        waitFor("paid order", () -> texts(info.findViewById(R.id.recyclerView)).contains("已结算"));
        // 未结算金额:0 shows nothing is left unpaid.
        assertTrue(texts(info.findViewById(R.id.recyclerView)).containsAll(asList("A1", "消费金额:¥110", "未结算金额:0")));
        JsonObject paid = stored();
        // orderStatus 4 is the paid state these tests wait for; finalMoney is the full 110.
        assertEquals(4, paid.get("orderStatus").getAsInt());
        assertEquals(110, paid.get("finalMoney").getAsInt());
        synchronized (server.store) {
            // One income row per pay way in the order they were listed, type 4 for the 80 and type
            // 8 for the 30; then no order of the shop stays in status 0, so the table is free.
            assertEquals(asList(4, 8), server.store.list("orderIncome", r -> r.get("orderId").equals(paid.get("orderId")))
                    .stream().map(r -> r.get("incomeType").getAsInt()).collect(java.util.stream.Collectors.toList()));
            assertEquals(0, server.store.list("order",
                    o -> o.get("shopId").getAsInt() == shop && o.get("orderStatus").getAsInt() == 0).size());
        }
    }

    @Test
    public void splitCheckoutPaysOnlyTheChosenItemAndKeepsTheRestOpen() {
        OrderItemActivity items = openTable("分单茶馆");
        // Enters the item choice mode, where rows are picked by clicking them.
        items.onMenuOneClick(items.getMenuOne());
        ListView list = items.findViewById(R.id.rv);
        // Each adapter row is checked with instanceof before its name is read, and only the row
        // named 瓜子 is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderItem && ((OrderItem) item).getItemName().equals("瓜子")) list.performItemClick(null, i, 0);
        }
        OrderPayActivity pay = pay(items, R.id.tableDetailSplitBtn);
        // The split bill is 瓜子's 1 × 10.
        assertEquals("¥10.00", text(pay, R.id.orderMoneyTv));
        pay.findViewById(R.id.payBtn).performClick();
        OrderInfoActivity info = next(OrderInfoActivity.class);
        waitFor("split order", () -> texts(info.findViewById(R.id.recyclerView)).contains("结算金额:10.0"));
        // The parent order stays open in status 0, still holding 龙井.
        assertEquals(0, stored().get("orderStatus").getAsInt());
        JsonObject split;
        synchronized (server.store) {
            // The paid part is a child order linked by parentOrderId, in status 4 with finalMoney
            // 10; its serial is the parent's S1, a dash, and its own orderId.
            split = server.store.find("order", "parentOrderId", order.get("orderId").getAsInt());
            assertEquals(asList(4, 10, "S1-" + split.get("orderId").getAsInt()), asList(split.get("orderStatus").getAsInt(),
                    split.get("finalMoney").getAsInt(), split.get("orderSerial").getAsString()));
        }
        // the split order's row opens its own detail
        String serial = "单据号:" + split.get("orderSerial").getAsString();
        // Tapping the row with that serial opens a dialog whose top text starts with the serial, a
        // newline and 结算时间:.
        clickText(info.findViewById(R.id.recyclerView), serial);
        TextView top = dialog().findViewById(R.id.topText);
        waitFor("split order detail", () -> top.getText().toString().startsWith(serial + "\n结算时间:"));
    }

    @Test
    public void memberCardPaysAtTheCardPriceFromTheMembersBalance() {
        OrderItemActivity items = openTable("会员茶馆");
        // The card price applies to the shop's first goods, 龙井: 40 instead of 50; the member
        // starts with 200.
        int card = row("card", "cardId", "cardName", "金卡").get("cardId").getAsInt();
        JsonObject member = row("member", "memberId", "memberName", "张三", "cardId", card, "memberBalance", 200);
        row("cardGoods", "x", "cardId", card, "goodsId", goodsId(), "discountPrice", 40);
        OrderPayActivity pay = pay(items, R.id.tableDetailPayBtn);
        chooseMember(pay, "张三(金卡)");
        // Two 龙井 at 10 off each give 优惠金额 20, so 110 − 20 = 90 is to be paid.
        waitFor("card price", () -> text(pay, R.id.memberTv).equals("张三(金卡)\n优惠金额:20.00"));
        assertEquals("实收金额:¥90.00", text(pay, R.id.finalMoneyTv));
        pay.findViewById(R.id.payBtn).performClick();
        waitFor("paid", () -> stored().get("orderStatus").getAsInt() == 4);
        synchronized (server.store) {
            // The balance drops from 200 by the paid 90 to 110, and a memberIncomes row records
            // the 90 with detailType 0.
            assertEquals(110, member.get("memberBalance").getAsInt());
            JsonObject use = server.store.find("memberIncomes", "memberId", member.get("memberId").getAsInt());
            assertEquals(90, use.get("detailMoney").getAsInt());
            assertEquals(0, use.get("detailType").getAsInt());
        }
    }

    /** Through the pay screen's member button, picks the member's card shown under that label. */
    private static void chooseMember(OrderPayActivity pay, String label) {
        clickText(pay.getWindow().getDecorView(), "会员");
        MemberChoiseActivity cards = next(MemberChoiseActivity.class);
        waitFor("cards", () -> texts(cards.findViewById(R.id.recycle)).contains(label));
        clickText(cards.findViewById(R.id.recycle), label);
        // The picker's result intent is delivered to pay by hand as RESULT_OK, with a fresh intent
        // naming MemberChoiseActivity as the request.
        shadowOf(pay).receiveResult(new Intent(pay, MemberChoiseActivity.class), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
    }

    /**
     * Returns the id of the shop's first goods row; openTable stores only 龙井 as goods, so it is
     * 龙井's id.
     */
    private int goodsId() {
        synchronized (server.store) {
            return server.store.list("goods", g -> g.get("shopId").getAsInt() == shop).get(0).get("goodsId").getAsInt();
        }
    }

    @Test
    public void theCategoryTabListsTheOrdersGoods() {
        OrderItemActivity items = openTable("分类茶馆");
        ((TabLayout) items.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 is the category view; both items must appear in it.
        ListView list = items.findViewById(R.id.rv);
        waitFor("by category", () -> texts(list).containsAll(asList("龙井", "瓜子")));
        // refreshed there, the time tab's items can be chosen again
        items.onRefresh();
        settle();
        ((TabLayout) items.findViewById(R.id.tabLayout)).getTabAt(0).select();
        items.onMenuOneClick(items.getMenuOne());
        // Back on tab 0 after the refresh, entering choice mode must show btnTwoView again.
        assertEquals(View.VISIBLE, items.findViewById(R.id.btnTwoView).getVisibility());
    }

    @Test
    public void aReductionAboveTheLimitWaitsForApprovalAndThenLowersThePaidTotal() {
        OrderItemActivity items = openTable("扣减茶馆");
        synchronized (server.store) {
            // With orderReduceWarn at 2 and orderMaxReduce at 5, the waiter's reduction of 10 goes
            // above the limit.
            JsonObject setting = server.store.find("shopSetting", "shopId", shop);
            setting.addProperty("orderReduceWarn", 2);
            setting.addProperty("orderMaxReduce", 5);
        }
        AppPrefs.setUserType(main, 0); // the waiter's type: reductions above the limit ask the boss
        OrderPayActivity pay = pay(items, R.id.tableDetailPayBtn);
        pay.findViewById(R.id.reduceBtn).performClick();
        PostWaringActivity reduce = next(PostWaringActivity.class);
        ((EditText) reduce.findViewById(R.id.reduceLabelText)).setText("10");
        ((EditText) reduce.findViewById(R.id.descEdit)).setText("老顾客");
        reduce.onMenuOneClick(reduce.getMenuOne());
        // The toast confirms the request was stored: a warn row for the order with infoType 1 and
        // the asked 10 as infoMoney text 10.0.
        waitFor("warning", () -> "提交成功,等待处理".equals(toast()));
        synchronized (server.store) {
            JsonObject warn = server.store.find("warn", "orderId", order.get("orderId").getAsInt());
            assertEquals(1, warn.get("infoType").getAsInt());
            assertEquals("10.0", warn.get("infoMoney").getAsString());
        }
        // withdrawn, the request takes no answer; sent again, it takes the approval
        Dialog waiting = dialog();
        waiting.findViewById(R.id.cancelBtn).performClick();
        waitFor("withdrawn", () -> !waiting.isShowing());
        org.greenrobot.eventbus.EventBus.getDefault().post(new org.selvivik.teahouse.event.HandelWaringEvent(0));
        assertFalse(reduce.isFinishing());
        // Sending again reopens that same dialog object, and the next event finishes reduce with
        // its result.
        reduce.onMenuOneClick(reduce.getMenuOne());
        waitFor("sent again", waiting::isShowing);
        org.greenrobot.eventbus.EventBus.getDefault().post(new org.selvivik.teahouse.event.HandelWaringEvent(0));
        assertTrue(reduce.isFinishing());
        // With the approved 10 handed back, 实收金额 becomes 110 − 10 = 100.
        shadowOf(pay).receiveResult(new Intent(pay, PostWaringActivity.class), Activity.RESULT_OK, shadowOf(reduce).getResultIntent());
        assertEquals("实收金额:¥100.00", text(pay, R.id.finalMoneyTv));
        pay.findViewById(R.id.payBtn).performClick();
        waitFor("paid", () -> stored().get("orderStatus").getAsInt() == 4);
        // The stored order keeps both the paid 100 and reduceMoney 10.
        assertEquals(100, stored().get("finalMoney").getAsInt());
        assertEquals(10, stored().get("reduceMoney").getAsInt());
    }

    @Test
    public void aReductionAfterAnAddedPayWayOffersThatWayAgain() {
        OrderPayActivity pay = pay(openTable("重减茶馆"), R.id.tableDetailPayBtn);
        clickText(pay.getWindow().getDecorView(), "添加支付方式");
        ((ListView) dialog().findViewById(R.id.lv_dialog_list)).performItemClick(null, 0, 0);
        Dialog way = dialog();
        waitFor("pay way", way::isShowing);
        clickText(way.getWindow().getDecorView(), "确定");
        // The bank card way was confirmed with no amount typed, and only then is the reduction
        // opened.
        pay.findViewById(R.id.reduceBtn).performClick();
        PostWaringActivity reduce = next(PostWaringActivity.class);
        ((EditText) reduce.findViewById(R.id.reduceLabelText)).setText("10");
        // Here the reduction screen finishes straight after the confirm tap, with no approval
        // step.
        reduce.onMenuOneClick(reduce.getMenuOne());
        waitFor("reduction", reduce::isFinishing);
        shadowOf(pay).receiveResult(new Intent(pay, PostWaringActivity.class), Activity.RESULT_OK, shadowOf(reduce).getResultIntent());
        // After the reduction the add-pay button is enabled again and 银行卡 is again first among the
        // offered ways.
        assertTrue(pay.findViewById(R.id.addPayBtn).isEnabled());
        clickText(pay.getWindow().getDecorView(), "添加支付方式");
        assertEquals("银行卡", ((ListView) dialog().findViewById(R.id.lv_dialog_list)).getItemAtPosition(0));
    }

    @Test
    public void aMemberCardShortOfTheBillIsRefused() {
        // 李四's balance of 50 is below the 110 bill, and no card prices are stored for 银卡.
        OrderItemActivity items = openTable("余额茶馆");
        int card = row("card", "cardId", "cardName", "银卡").get("cardId").getAsInt();
        row("member", "memberId", "memberName", "李四", "cardId", card, "memberBalance", 50);
        OrderPayActivity pay = pay(items, R.id.tableDetailPayBtn);
        chooseMember(pay, "李四(银卡)");
        waitFor("card", () -> text(pay, R.id.memberTv).startsWith("李四"));
        pay.findViewById(R.id.payBtn).performClick();
        // Paying is refused with the balance toast, and the order stays in status 0.
        waitFor("refusal", () -> "会员卡余额不足".equals(toast()));
        assertEquals(0, stored().get("orderStatus").getAsInt());
    }
}

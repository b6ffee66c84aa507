/*
 * Covers taking orders at a free table and working with the items of an open order: notes, gifts
 * and a timed service. Each test builds a fresh fixture shop through OrderBase, opens a table from
 * the boss's table grid and acts on rows found by their text. It then checks either the shown text
 * or the stored order items. itemsAtA1 is the shared route to an open order's items screen and is
 * also used by OrderMoreTest.
 */
package org.selvivik.teahouse.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Placing an order, its items, notes, gifts and a timed service. */
@Config(qualifiers = "h1200dp")
public class OrderTest extends OrderBase {

    @Test
    public void placeGoodsAndServiceAtAFreeTable() {
        // B1 has no open order, so tapping it opens the order-taking screen.
        tapTable(tables(shopWithMenu("点单茶馆")), "B1");
        PlaceOrderActivity place = next(PlaceOrderActivity.class);
        // The first fragment lists goods and the second lists services.
        List<Fragment> pages = place.getSupportFragmentManager().getFragments();
        ListView goodsList = pages.get(0).getView().findViewById(R.id.placeRightList);
        ListView serviceList = pages.get(1).getView().findViewById(R.id.placeRightList);
        waitFor("menu", () -> texts(goodsList).contains("龙井") && texts(serviceList).contains("包间费"));
        List<String> shown = texts(place.getWindow().getDecorView());
        // The toolbar of a free table offers search but neither cancel nor the open-table action.
        assertTrue(shown.toString(), shown.contains("搜索") && !shown.contains("取消") && !shown.contains("开台"));
        rowOf(goodsList, "龙井").findViewById(R.id.placeItemAdd).performClick();
        // After the first tap the list redraws with count 1; waiting keeps the second tap from
        // landing on a stale row.
        waitFor("redraw", () -> texts(goodsList).contains("1"));
        rowOf(goodsList, "龙井").findViewById(R.id.placeItemAdd).performClick();
        rowOf(serviceList, "包间费").findViewById(R.id.placeItemAdd).performClick();
        // 2 × 30 for 龙井 plus 60 for 包间费 gives 120.
        assertEquals("共计¥120", ((TextView) place.findViewById(R.id.placeDialogAmountLabel)).getText().toString());
        place.findViewById(R.id.placeOrderSumbit).performClick();
        waitFor("order placed", place::isFinishing);
        int order = stored("order", "tableId", b1).get("orderId").getAsInt();
        synchronized (server.store) {
            // Three item rows are stored for the order, one for each tap made here.
            assertEquals(3, server.store.list("orderItem", i -> i.get("orderId").getAsInt() == order).size());
        }
    }

    @Test
    public void cleanAfterSwitchingCategoryResetsTheCount() {
        MainActivity main = shopWithMenu("清空茶馆");
        // A second goods category, 点心, with one goods at 10, so switching categories is possible.
        int snack = id(row("goodsCategory", "catgoryId", "catgoryName", "点心"), "catgoryId");
        row("goods", "goodsId", "catgoryId", snack, "catgoryName", "点心", "goodsName", "瓜子", "goodsPrice", 10, "goodsUnit", 1);
        tapTable(tables(main), "B1");
        PlaceOrderActivity place = next(PlaceOrderActivity.class);
        View page = place.getSupportFragmentManager().getFragments().get(0).getView();
        ListView categories = page.findViewById(R.id.placeLeftRecycler);
        ListView goodsList = page.findViewById(R.id.placeRightList);
        waitFor("menu", () -> texts(categories).contains("点心") && !texts(goodsList).isEmpty());
        tapRow(categories, "茶");
        rowOf(goodsList, "龙井").findViewById(R.id.placeItemAdd).performClick();
        waitFor("counted", () -> texts(goodsList).contains("1"));
        tapRow(categories, "点心");
        // Clears the cart while another category is shown; after switching back, 龙井 must no longer
        // show a count of 1.
        place.findViewById(R.id.placeDialogClean).performClick();
        tapRow(categories, "茶");
        waitFor("shown", () -> texts(goodsList).contains("龙井"));
        // The assertion is negative, so pending work is run first to let any late redraw happen.
        settle();
        assertTrue(texts(goodsList).toString(), !texts(goodsList).contains("1"));
    }

    @Test
    public void itemsOfTheOpenOrder() {
        OrderItemActivity items = itemsAtA1("看单茶馆", 5);
        List<String> shown = texts(items.findViewById(R.id.rv));
        assertTrue(shown.toString(), shown.contains("龙井") && shown.contains("包间费"));
        // The order time label ends with the seeded serial.
        assertTrue(texts(items.findViewById(R.id.placeOrderTime)).get(0).endsWith("订单号:2024001"));
    }

    @Test
    public void noteOnAnItem() {
        OrderItemActivity items = itemsAtA1("备注茶馆", 5);
        ListView list = items.findViewById(R.id.rv);
        // Tapping an item row opens the note dialog.
        tapRow(list, "龙井");
        ((EditText) dialog().findViewById(R.id.descEdit)).setText("少糖");
        dialog().findViewById(R.id.dialogDoneBtn).performClick();
        waitFor("note", () -> texts(list).contains("少糖"));
        // The note is stored in the item's itemTap field.
        assertEquals("少糖", stored("orderItem", "itemName", "龙井").get("itemTap").getAsString());
    }

    @Test
    public void giftAnItemAndCancelTheGift() {
        OrderItemActivity items = itemsAtA1("赠送茶馆", 5);
        ListView list = items.findViewById(R.id.rv);
        rowOf(list, "龙井").findViewById(R.id.tableDetailItemGift).performClick();
        // A gifted item shows its price as (0.00).
        waitFor("gift", () -> texts(rowOf(list, "龙井")).contains("(0.00)"));
        rowOf(list, "龙井").findViewById(R.id.tableDetailItemReGift).performClick();
        waitFor("gift cancelled", () -> !texts(rowOf(list, "龙井")).contains("(0.00)"));
        // Cancelling the gift puts the item back to billing type 0.
        assertEquals(0, stored("orderItem", "itemName", "龙井").get("billingType").getAsInt());
    }

    @Test
    public void pauseAndFinishATimedService() {
        OrderItemActivity items = itemsAtA1("计时茶馆", 90);
        ListView list = items.findViewById(R.id.rv);
        rowOf(list, "包间费").findViewById(R.id.tableDetailItemSertive).performClick();
        clickText(dialog().getWindow().getDecorView(), "暂停");
        // Pausing stores service status 1, and finishing stores 2; each wait is followed by
        // waiting for the redraw.
        waitFor("paused", () -> stored("orderItem", "itemName", "包间费").get("serviceStatus").getAsInt() == 1);
        waitFor("redraw", () -> !dialog().isShowing());
        rowOf(list, "包间费").findViewById(R.id.tableDetailItemSertive).performClick();
        dialog().findViewById(R.id.btnFinish).performClick();
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitFor("finished", () -> stored("orderItem", "itemName", "包间费").get("serviceStatus").getAsInt() == 2);
        // After the reload, the finished service's row shows its time span, which contains "至".
        waitFor("reload", () -> texts(list).stream().anyMatch(t -> t.contains("至")));
        // 90 minutes of a service at 60 per started 60 minutes, with two 龙井 at 30
        ((CheckBox) items.findViewById(R.id.tableDetailAll)).setChecked(true);
        // Of the 180.00, the 90 minutes of 包间费 account for 120 and the two 龙井 for 60.
        assertEquals("180.00", ((TextView) items.findViewById(R.id.totalLabel)).getText().toString());
    }

    /** From the work tab to the items of the open order at A1, started minutes ago. */
    static OrderItemActivity itemsAtA1(String shopName, int minutes) {
        MainActivity main = shopWithMenu(shopName);
        openOrderAtA1(minutes);
        tapTable(tables(main), "A1");
        OrderItemActivity items = next(OrderItemActivity.class);
        ListView list = items.findViewById(R.id.rv);
        waitFor("items", () -> texts(list).contains("包间费"));
        return items;
    }
}

/*
 * Drives the order item screen of table A1 through two flows and checks each by the rows left in
 * the server's store afterwards. In the first, a waiter's item deletion under the shop's removal
 * warning goes out as a request, is approved from the warning screen, and then the whole order is
 * deleted. In the second, one checked item is moved to table B1. Each child screen's result is
 * passed back to its caller by hand through Robolectric's shadow before the caller's reaction is
 * checked.
 */
package org.selvivik.teahouse.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.HandelWaringEvent;
import org.selvivik.teahouse.old_ui.waring.WarningInfoActivity;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.old_ui.waiter.order.PostWaringActivity;
import org.selvivik.teahouse.old_ui.waiter.order.SplitActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Deleting an item on approval and an order, moving items to another table. */
@Config(qualifiers = "h1200dp")
public class WarnSplitTest extends OrderBase {

    @Test
    public void anApprovedItemDeletionLeavesTheBillThenTheOrderIsDeleted() {
        // Opens A1's items in a fresh shop through OrderTest's helper; the 龙井 and 包间费 rows used
        // below come from that setup.
        OrderItemActivity items = OrderTest.itemsAtA1("退单茶馆", 5);
        synchronized (server.store) {
            // The store is shared with the server side of the test, so the setting is changed only
            // while holding its lock.
            server.store.find("shopSetting", "shopId", shop).addProperty("orderItemRemoveWarn", 2);
        }
        AppPrefs.setUserType(items, 0); // the waiter's type: deleting an item asks the boss
        // Switches the list into its checking mode, so the row below can be checked.
        items.onMenuOneClick(null);
        ListView list = items.findViewById(R.id.rv);
        // The row is found by its shown text, then checked by the list position of that view.
        list.setItemChecked(list.getPositionForView(rowOf(list, "龙井")), true);
        items.findViewById(R.id.tableDetailDelBtn).performClick();
        PostWaringActivity ask = next(PostWaringActivity.class);
        ((EditText) ask.findViewById(R.id.descEdit)).setText("点错了");
        ask.onMenuOneClick(ask.getMenuOne());
        // The request is stored as a warn row with infoType 0; its infoId is the id the warning
        // screen is opened with below.
        waitFor("request", () -> stored("warn", "infoType", 0) != null);
        // the boss approves it; the push tells the waiter's screen, which asks nothing more
        int warn = stored("warn", "infoType", 0).get("infoId").getAsInt();
        WarningInfoActivity info = Robolectric.buildActivity(WarningInfoActivity.class, new Intent().putExtra("id", warn)).setup().get();
        waitFor("request shown", () -> texts(info.getWindow().getDecorView()).contains("龙井"));
        info.findViewById(R.id.waringYes).performClick();
        // Approval removes the 龙井 row from the store before the waiter's screen is told anything.
        waitFor("approved", () -> stored("orderItem", "itemName", "龙井") == null);
        // The push is simulated by posting the event straight on the default EventBus.
        EventBus.getDefault().post(new HandelWaringEvent(0));
        // ask's result, with ask's own starting intent as the request, is delivered to items as a
        // finished child's result would be.
        shadowOf(items).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        // The list must then lack 龙井 but still hold 包间费, so only the approved item left the bill.
        waitFor("bill", () -> !texts(list).contains("龙井") && texts(list).contains("包间费"));

        // After switching to user type 3, the whole-order delete needs only the confirm tap on the
        // next screen before that screen finishes.
        AppPrefs.setUserType(items, 3);
        items.findViewById(R.id.delBtn).performClick();
        PostWaringActivity post = next(PostWaringActivity.class);
        post.onMenuOneClick(null);
        waitFor("deleted", post::isFinishing);
        // Both A1's order row and its remaining 包间费 item must be gone from the store.
        assertNull(stored("order", "tableId", a1));
        assertNull(stored("orderItem", "itemName", "包间费"));
    }

    @Test
    public void moveAnItemToAnotherTable() {
        OrderItemActivity items = OrderTest.itemsAtA1("转台茶馆", 5);
        items.onMenuOneClick(null);
        ListView list = items.findViewById(R.id.rv);
        View row = rowOf(list, "龙井");
        list.setItemChecked(list.getPositionForView(row), true);
        // tableDetailTurnBtn opens the table picker for the checked item.
        items.findViewById(R.id.tableDetailTurnBtn).performClick();
        SplitActivity split = next(SplitActivity.class);
        GridView grid = split.findViewById(R.id.recycle);
        // The grid fills from the server, so the test waits for B1 before tapping it.
        waitFor("tables", () -> texts(grid).contains("B1"));
        tapTable(grid, "B1");
        // Confirming the move lands on the ordering screen.
        clickText(dialog().getWindow().getDecorView(), "确定");
        next(PlaceOrderActivity.class);
        // The moved 龙井 must carry B1's orderId, while 包间费 keeps A1's order, so only the checked
        // row moved.
        int moved = stored("order", "tableId", b1).get("orderId").getAsInt();
        assertEquals(moved, stored("orderItem", "itemName", "龙井").get("orderId").getAsInt());
        assertEquals(stored("order", "tableId", a1).get("orderId"), stored("orderItem", "itemName", "包间费").get("orderId"));
    }
}

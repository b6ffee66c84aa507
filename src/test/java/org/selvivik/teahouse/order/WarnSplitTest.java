package org.selvivik.teahouse.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.old_ui.waiter.order.PostWaringActivity;
import org.selvivik.teahouse.old_ui.waiter.order.SplitActivity;

/** Jobs 23 and 25: deleting an order, moving items to another table. */
@Config(qualifiers = "h1200dp")
public class WarnSplitTest extends OrderBase {

    @Test
    public void job23_deleteTheOrder() {
        OrderItemActivity items = OrderTest.itemsAtA1("退单茶馆", 5);
        items.findViewById(R.id.delBtn).performClick();
        PostWaringActivity post = next(PostWaringActivity.class);
        post.addMenuItem(null);
        waitFor("deleted", post::isFinishing);
        assertNull(stored("order", "tableId", a1));
        assertNull(stored("orderItem", "itemName", "龙井"));
    }

    @Test
    public void job25_moveAnItemToAnotherTable() {
        OrderItemActivity items = OrderTest.itemsAtA1("转台茶馆", 5);
        items.addMenuItem(null);
        ListView list = items.findViewById(R.id.rv);
        View row = rowOf(list, "龙井");
        list.setItemChecked(list.getPositionForView(row), true);
        items.findViewById(R.id.tableDetailTurnBtn).performClick();
        SplitActivity split = next(SplitActivity.class);
        GridView grid = split.findViewById(R.id.recycle);
        waitFor("tables", () -> texts(grid).contains("B1"));
        tapTable(grid, "B1");
        clickText(dialog().getWindow().getDecorView(), "确定");
        next(PlaceOrderActivity.class);
        int moved = stored("order", "tableId", b1).get("orderId").getAsInt();
        assertEquals(moved, stored("orderItem", "itemName", "龙井").get("orderId").getAsInt());
        assertEquals(stored("order", "tableId", a1).get("orderId"), stored("orderItem", "itemName", "包间费").get("orderId"));
    }
}

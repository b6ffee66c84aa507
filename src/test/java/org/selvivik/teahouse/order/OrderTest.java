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
import org.selvivik.teahouse.old_ui.waiter.PlaceFragment;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Jobs 17, 19-22: placing an order, its items, notes, gifts and a timed service. */
@Config(qualifiers = "h1200dp")
public class OrderTest extends OrderBase {

    @Test
    public void job17_placeGoodsAndServiceAtAFreeTable() {
        tap(tables(shopWithMenu("点单茶馆")), "B1");
        PlaceOrderActivity place = next(PlaceOrderActivity.class);
        List<Fragment> pages = place.getSupportFragmentManager().getFragments();
        ListView goodsList = pages.get(0).getView().findViewById(R.id.placeRightList);
        ListView serviceList = pages.get(1).getView().findViewById(R.id.placeRightList);
        waitFor("menu", () -> texts(goodsList).contains("龙井") && texts(serviceList).contains("包间费"));
        rowOf(goodsList, "龙井").findViewById(R.id.placeItemAdd).performClick();
        waitFor("redraw", () -> texts(goodsList).contains("1"));
        rowOf(goodsList, "龙井").findViewById(R.id.placeItemAdd).performClick();
        rowOf(serviceList, "包间费").findViewById(R.id.placeItemAdd).performClick();
        assertEquals("共计¥120", ((TextView) place.findViewById(R.id.placeDialogAmountLabel)).getText().toString());
        place.findViewById(R.id.placeOrderSumbit).performClick();
        waitFor("order placed", place::isFinishing);
        int order = stored("order", "tableId", b1).get("orderId").getAsInt();
        synchronized (server.store) {
            assertEquals(3, server.store.list("orderItem", i -> i.get("orderId").getAsInt() == order).size());
        }
        assertTrue(pages.get(0) instanceof PlaceFragment);
    }

    /** From the work tab to the items of the open order at A1, started minutes ago. */
    static OrderItemActivity itemsAtA1(String shopName, int minutes) {
        MainActivity main = shopWithMenu(shopName);
        openOrderAtA1(minutes);
        tap(tables(main), "A1");
        OrderItemActivity items = next(OrderItemActivity.class);
        ListView list = items.findViewById(R.id.rv);
        try { waitFor("items", () -> texts(list).contains("包间费")); } catch (AssertionError e) {
            System.out.println("DEBUG " + list.getAdapter().getCount() + " " + list.getHeight() + " " + texts(items.getWindow().getDecorView()));
            throw e;
        }
        return items;
    }
}

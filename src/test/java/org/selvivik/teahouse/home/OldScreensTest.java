/*
 * Checks the waiter's home page and its sales tile against rows written straight into
 * server.store. staff adds a user and a staff row for the shop, and row and shopRow add the order
 * and its items. The test then logs in as the off-duty 阿青 and reads the figures. home finds
 * WaiterHomeFragment inside the WaiterMainFragment that the work tab shows for this user.
 */
package org.selvivik.teahouse.home;

import static java.util.Arrays.asList;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.waiter.WaiterHomeFragment;
import org.selvivik.teahouse.old_ui.index.waiter.WaiterMainFragment;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesDetailActivity;
import org.selvivik.teahouse.server.Store;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Old screens the app reaches besides those the other tests cover: the waiter's home page and its sales tiles. */
@Config(qualifiers = "h1280dp")
public class OldScreensTest extends AppTest {

    /**
     * Both inserts happen under one hold of the store's lock, with the password stored as
     * Store.encode gives it. Returns the staffId that order items point to.
     */
    private static int staff(JsonObject shop, String phone, String name, int workStatus) {
        JsonObject user = new JsonObject();
        user.addProperty("userPhone", phone);
        user.addProperty("userName", name);
        user.addProperty("userAvator", "");
        user.addProperty("pwd", Store.encode("123456"));
        synchronized (server.store) {
            server.store.insert("user", "userId", user);
            JsonObject s = server.store.addStaff(user, shop, 0, name);
            // workStatus 1 marks the staff member as on duty and 0 as off duty.
            s.addProperty("workStatus", workStatus);
            return s.get("staffId").getAsInt();
        }
    }

    private static JsonObject row(String table, String id, JsonObject r) {
        synchronized (server.store) {
            return server.store.insert(table, id, r);
        }
    }

    @Test
    public void waiterHomeShowsWhoIsOnDutyAndItsSalesTileOpensTheSalesDetail() {
        newShop("清泉老茶馆");
        JsonObject shop = server.store.find("shop", "shopName", "清泉老茶馆");
        int me = staff(shop, "13515010001", "阿青", 0);
        int other = staff(shop, "13515010002", "阿泉", 1);
        JsonObject order = new JsonObject();
        order.addProperty("shopId", shop.get("shopId").getAsInt());
        order.addProperty("orderStatus", 3);
        order.addProperty("finalMoney", 30);
        order.addProperty("endTime", "2020-05-01 10:00:00");
        JsonObject item = new JsonObject();
        // The order goes in first so that its new orderId can be written into the item.
        item.addProperty("orderId", row("order", "orderId", order).get("orderId").getAsInt());
        item.addProperty("staffId", me);
        item.addProperty("itemName", "碧螺春");
        item.addProperty("finalMoney", 30);
        item.addProperty("addTime", "2020-05-01 09:30:00");
        row("orderItem", "itemId", item);
        // commission as the goods screens set it: 龙井 a fixed 4 each (x2), its unit 16 once an item sells 30 (36); a gift
        // of it earns nothing without freeCommission, nor does 阿泉's item
        int shopId = shop.get("shopId").getAsInt(), orderId = item.get("orderId").getAsInt();
        int tea = shopRow(shopId, "goods", "goodsId", "goodsName", "龙井", "commissionType", 1, "commissionMoney", 4).get("goodsId").getAsInt();
        int pot = shopRow(shopId, "goodsUnit", "unitId", "goodsId", tea, "commissionType", 2, "commissionMoney", 16, "commissionAmount", 30)
                .get("unitId").getAsInt();
        shopRow(shopId, "orderItem", "itemId", "orderId", orderId, "staffId", me, "goodsId", tea, "itemName", "龙井", "itemCount", 2, "finalMoney", 20);
        shopRow(shopId, "orderItem", "itemId", "orderId", orderId, "staffId", me, "goodsId", tea, "unitId", pot, "itemName", "龙井壶", "finalMoney", 36);
        shopRow(shopId, "orderItem", "itemId", "orderId", orderId, "staffId", me, "goodsId", tea, "itemName", "赠龙井", "billingType", 1);
        shopRow(shopId, "orderItem", "itemId", "orderId", orderId, "staffId", other, "goodsId", tea, "itemName", "龙井", "finalMoney", 8);

        MainActivity main = loginAs("13515010001");
        // Waits until AppPrefs holds this user's name, so the login has finished before the work
        // tab is opened.
        waitFor("user info", () -> "阿青".equals(org.selvivik.teahouse.utils.AppPrefs.getUserName(main)));
        main.findViewById(R.id.mtvWork).performClick();
        // home returns null until the fragments exist, so that is checked before isVisible.
        waitFor("waiter home", () -> home(main) != null && home(main).isVisible());
        View view = home(main).getView();
        // Both staff names show, and 阿青's commission of 4 × 2 + 16 = 24 reads "24.00".
        waitFor("on duty", () -> texts(view).containsAll(asList("阿青", "阿泉", "24.00")));

        clickText(view, "销售额");
        View detail = next(SalesDetailActivity.class).getWindow().getDecorView();
        // Sales are 30 + 20 + 36 = 86 from 阿青's items, with the gift adding nothing and 阿泉's 8
        // left out. The commission reads "24.0" here, 碧螺春 shows with its amount of 30, and 龙井
        // shows its fixed 4.
        waitFor("sales", () -> texts(detail).containsAll(asList("86.0", "24.0", "碧螺春(30)", "2020-05-01 09:30:00", "固定提成:4", "配送")));
    }

    /**
     * Looks only one level down, inside WaiterMainFragment, and returns null before either
     * fragment is attached.
     */
    private static Fragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaiterMainFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof WaiterHomeFragment) return c;
            }
        }
        return null;
    }
}

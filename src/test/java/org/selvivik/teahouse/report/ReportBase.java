/*
 * Builds one shop's business day for the report tests: a boss on the work tab, an open duty, one
 * goods and one service, three tables, two paid orders, one open order and a payout. The orders go
 * through the app's own TableApi and OrderApi calls, each awaited through call, so their stored
 * rows are the server's; only setup rows are inserted straight into the store. shopOnDuty sets
 * shop, staff and order for the tests, and returns once the refreshed work tab has saved the duty
 * in AppPrefs.
 */
package org.selvivik.teahouse.report;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.OrderApi;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * A boss on the work tab of a shop with an open duty and a payout of 20, who ordered through the app: at A1 正山小种
 * (红茶, 24, a fixed commission of 5 each) x5 and 古筝 (89 an hour) paid 109 cash + 100 bank card, at B1 正山小种 x9
 * paid 166 cash + 50 group-buy, and 正山小种 x1 at C1, still open.
 */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
abstract class ReportBase extends AppTest {
    /**
     * Set by shopOnDuty: the shop's id, the id of a staff row found for that shop, and the orderId
     * of A1's paid order.
     */
    protected int shop, staff, order;

    /**
     * Turns alternating name and value arguments into JSON with Gson and inserts the row under the
     * store's lock; an odd count of fields throws ArrayIndexOutOfBoundsException. No shopId is
     * added here, so callers pass it themselves.
     */
    protected static JsonObject row(String table, String id, Object... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) r.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        synchronized (server.store) {
            return server.store.insert(table, id, r);
        }
    }

    /** Waits until root shows all the texts; fails with what it shows. */
    protected static void see(android.view.View root, String... shown) {
        java.util.List<String> want = java.util.Arrays.asList(shown);
        try {
            waitFor(want.toString(), () -> texts(root).containsAll(want));
        } catch (AssertionError e) {
            // The timeout's message is replaced by the wanted texts and every text the view shows
            // at that moment.
            throw new AssertionError(want + " not in " + texts(root));
        }
    }

    /**
     * Local time agoMillis before now as yyyy-MM-dd HH:mm:ss; tests cut it to 10 characters for
     * the date and 7 for the month.
     */
    protected static String time(long agoMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - agoMillis));
    }

    protected MainActivity shopOnDuty(String name) {
        MainActivity main = bossOnWorkTab(name);
        JsonObject boss = server.store.find("shop", "shopName", name);
        shop = boss.get("shopId").getAsInt();
        staff = server.store.find("staff", "shopId", shop).get("staffId").getAsInt();
        // The duty began an hour ago and has no end time, so the rows made below fall within it.
        row("duty", "dutyId", "shopId", shop, "beginTime", time(3600000), "endTime", "", "dutyStatus", 1);
        int cat = row("goodsCategory", "catgoryId", "shopId", shop, "catgoryName", "红茶").get("catgoryId").getAsInt();
        // Each category, goods, service and table row carries shopId explicitly, as row adds none.
        int goods = row("goods", "goodsId", "shopId", shop, "goodsName", "正山小种", "goodsPrice", 24, "catgoryId", cat, "catgoryName", "红茶",
                "commissionType", 1, "commissionMoney", 5).get("goodsId").getAsInt();
        int music = row("serviceCategory", "catgoryId", "shopId", shop, "catgoryName", "雅乐").get("catgoryId").getAsInt();
        int service = row("service", "serviceId", "shopId", shop, "serviceName", "古筝", "servicePrice", 89, "serviceDuration", 60,
                "catgoryId", music, "catgoryName", "雅乐").get("serviceId").getAsInt();
        int hall = row("tableCategory", "catgoryId", "shopId", shop, "catgoryName", "大厅").get("catgoryId").getAsInt();
        int a1 = table(hall, "A1"), b1 = table(hall, "B1"), c1 = table(hall, "C1");
        // A1: 5 × 24 plus 89 for one hour of 古筝 is 209, paid as 109 of checkout type 3 and 100 of
        // type 5.
        call(done -> TableApi.bookTable(main, a1, "[{\"goodsId\":" + goods + ",\"goodsCount\":5}]",
                "[{\"serviceId\":" + service + ",\"serviceCount\":1}]", null, done));
        call(done -> OrderApi.checkout(main, a1, -1, 0, "[{\"checkoutType\":3,\"money\":109},{\"checkoutType\":5,\"money\":100}]", "", done));
        // Read after A1's checkout; this is the paid order the report tests open.
        order = server.store.find("order", "tableId", a1).get("orderId").getAsInt();
        // B1: 9 × 24 = 216, paid as 166 of type 3 and 50 of type 8; C1 stays open at 1 × 24.
        call(done -> TableApi.bookTable(main, b1, "[{\"goodsId\":" + goods + ",\"goodsCount\":9}]", null, null, done));
        call(done -> OrderApi.checkout(main, b1, -1, 0, "[{\"checkoutType\":3,\"money\":166},{\"checkoutType\":8,\"money\":50}]", "", done));
        call(done -> TableApi.bookTable(main, c1, "[{\"goodsId\":" + goods + ",\"goodsCount\":1}]", null, null, done));
        // The payout is dated two minutes ago, inside the duty.
        row("expend", "expandOrderId", "shopId", shop, "incomeMoney", 20, "detailTime", time(120000));
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        // Refreshing the work tab makes the app load the duty; the wait ends once its id and begin
        // time are in AppPrefs.
        work.onRefresh();
        waitFor("duty on the dashboard", () -> AppPrefs.getLastDutyId(main) > 0 && !AppPrefs.getLastDutyBegin(main).isEmpty());
        return main;
    }

    private int table(int category, String name) {
        return row("table", "tableId", "shopId", shop, "catgoryId", category, "tableName", name, "sort", 0).get("tableId").getAsInt();
    }

    /** Sends the app's request and waits for its success. */
    private static void call(java.util.function.Consumer<ApiClient.ApiCallback> request) {
        // A one-element array lets the callback flag success; only onSuccess is overridden, so a
        // failed call leaves the wait to time out.
        boolean[] done = {false};
        request.accept(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(org.json.JSONObject json) {
                done[0] = true;
            }
        });
        waitFor("reply", () -> done[0]);
    }
}

package org.selvivik.teahouse.report;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** A boss on the work tab of a shop with an open duty: a goods category, a goods sold twice by the boss for 80 (30 cash, 50 WeChat) and a payout of 20. */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
abstract class ReportBase extends AppTest {
    protected int shop, staff, order;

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
            throw new AssertionError(want + " not in " + texts(root));
        }
    }

    protected static String time(long agoMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - agoMillis));
    }

    protected MainActivity shopOnDuty(String name) {
        MainActivity main = bossOnWorkTab(name);
        JsonObject boss = server.store.find("shop", "shopName", name);
        shop = boss.get("shopId").getAsInt();
        staff = server.store.find("staff", "shopId", shop).get("staffId").getAsInt();
        row("duty", "dutyId", "shopId", shop, "beginTime", time(3600000), "endTime", "", "dutyStatus", 1);
        int cat = row("goodsCategory", "catgoryId", "shopId", shop, "catgoryName", "红茶").get("catgoryId").getAsInt();
        int goods = row("goods", "goodsId", "shopId", shop, "goodsName", "正山小种", "catgoryId", cat, "catgoryName", "红茶",
                "commissionType", 0, "commissionMoney", 5).get("goodsId").getAsInt();
        order = row("order", "orderId", "shopId", shop, "orderStatus", 3, "tableName", "A1", "orderMoney", 90, "finalMoney", 80,
                "beginTime", time(1800000), "endTime", time(60000), "incomes", new Object[]{income(4, 30), income(10, 50)})
                .get("orderId").getAsInt();
        row("orderItem", "itemId", "orderId", order, "goodsId", goods, "itemName", "正山小种", "itemCount", 2, "itemMoney", 40,
                "finalMoney", 80, "staffId", staff, "addTime", time(1700000));
        row("expend", "expandOrderId", "shopId", shop, "incomeMoney", 20, "detailTime", time(120000));
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        work.onRefresh();
        waitFor("duty on the dashboard", () -> AppPrefs.getLastDutyId(main) > 0 && !AppPrefs.getLastDutyBegin(main).isEmpty());
        return main;
    }

    private static JsonObject income(int type, double money) {
        JsonObject p = new JsonObject();
        p.addProperty("incomeType", type);
        p.addProperty("incomeMoney", money);
        return p;
    }
}

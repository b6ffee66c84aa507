/*
 * Shared fixture for the order tests: a boss's shop with one table category holding A1 and B1, one
 * goods category and one service category. shopWithMenu must run first, because it sets the static
 * shop id that row and stored then use to scope rows to that shop. The other ids are kept in
 * static fields as well. openOrderAtA1 builds an open order with items and a service record, and
 * the view helpers find and tap rows by their shown text. Changes to stored rows are made while
 * holding the store's lock, and so are reads through it.
 */
package org.selvivik.teahouse.order;

import static java.util.Arrays.asList;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.vip.BossTableActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** A boss's shop with tables A1 and B1, goods 龙井 (30) and service 包间费 (60 per 60 minutes). */
abstract class OrderBase extends AppTest {
    /**
     * Overwritten by each shopWithMenu call; every test builds its own shop, so only the latest
     * one's ids are held here.
     */
    static int shop, a1, b1, goods, service;

    static MainActivity shopWithMenu(String name) {
        MainActivity main = bossOnWorkTab(name);
        shop = AppPrefs.getShopId(main);
        // Each row call returns the stored row, and id reads the generated id from it; the tables'
        // sort values 0 and 1 put A1 before B1.
        int hall = id(row("tableCategory", "catgoryId", "catgoryName", "大厅"), "catgoryId");
        a1 = id(row("table", "tableId", "catgoryId", hall, "tableName", "A1", "sort", 0), "tableId");
        b1 = id(row("table", "tableId", "catgoryId", hall, "tableName", "B1", "sort", 1), "tableId");
        int tea = id(row("goodsCategory", "catgoryId", "catgoryName", "茶"), "catgoryId");
        // Goods at 30 per unit that may be gifted (allowFree 1), with pinyin "lj" for search.
        goods = id(row("goods", "goodsId", "catgoryId", tea, "catgoryName", "茶", "goodsName", "龙井", "goodsPrice", 30,
                "goodsUnit", 1, "allowFree", 1, "goodsPinyin", "lj"), "goodsId");
        int room = id(row("serviceCategory", "catgoryId", "catgoryName", "包间"), "catgoryId");
        // A service billed at 60 per 60 minutes.
        service = id(row("service", "serviceId", "catgoryId", room, "catgoryName", "包间", "serviceName", "包间费",
                "servicePrice", 60, "serviceDuration", 60), "serviceId");
        return main;
    }

    /**
     * Stores a row for the current shop in the given table, with the named id field, and returns
     * it.
     */
    static JsonObject row(String table, String idField, Object... fields) {
        return shopRow(shop, table, idField, fields);
    }

    /**
     * Throws if the field is missing, because get then returns null.
     */
    static int id(JsonObject row, String field) {
        return row.get(field).getAsInt();
    }

    /**
     * The multiplication is done in long, so a large minute count cannot overflow int; for
     * example, 90 minutes is 5,400,000 ms. The result is formatted in the local time zone.
     */
    static String ago(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /** An open order at A1: two 龙井 and a 包间费 started minutes ago; returns the order id. */
    static int openOrderAtA1(int minutes) {
        // The order, both items and the service record all share this start time, so the service's
        // billed time runs from it.
        String at = ago(minutes);
        // An open order (status 0) with serial 2024001; the tests later find that serial in the
        // order time label.
        int order = id(row("order", "orderId", "tableId", a1, "orderStatus", 0, "orderType", 0, "orderSerial", "2024001",
                "orderBeginTime", at), "orderId");
        // Two 龙井 at 30, which together with the one 包间费 at 60 make the 120 seen in the order
        // totals.
        row("orderItem", "itemId", "orderId", order, "itemType", 0, "goodsId", goods, "itemName", "龙井", "itemMoney", 30,
                "itemCount", 2, "itemUnit", "1", "allowFree", 1, "billingType", 0, "serviceStatus", 0, "addTime", at, "operatorName", "老板");
        JsonObject s = row("orderItem", "itemId", "orderId", order, "itemType", 1, "serviceId", service, "itemName", "包间费",
                "itemMoney", 60, "itemCount", 1, "serviceType", 2, "billingType", 0, "serviceStatus", 0, "addTime", at, "operatorName", "老板");
        // The record list is added to a row that is already stored, so it is done under the
        // store's lock, the lock the other store reads here also take.
        synchronized (server.store) {
            // A single record of type 0 at the start time.
            s.add("records", com.google.gson.JsonParser.parseString("[{\"recordType\":0,\"recordTime\":\"" + at + "\"}]"));
        }
        return order;
    }

    /** The table grid the boss opens from the work tab's toolbar. */
    static GridView tables(MainActivity main) {
        // Takes the first ContentFragment among the main screen's fragments; get() throws if there
        // is none.
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        // The toolbar's second action opens the boss's table grid.
        work.barRightTwoClick(work.getMenuTwo());
        GridView grid = next(BossTableActivity.class).findViewById(R.id.stickyGridView);
        // The grid fills asynchronously, so the test waits until both table names are shown.
        waitFor("tables", () -> texts(grid).containsAll(asList("A1", "B1")));
        return grid;
    }


    /** The shown row of the list that holds that text. */
    static View rowOf(ListView list, String text) {
        // Only the rows currently laid out as children are searched, so a row scrolled out of view
        // is not found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the shown row of the list that holds that text. */
    static void tapRow(ListView list, String text) {
        View row = rowOf(list, text);
        // The adapter position is taken from the row view itself, so this works even when the list
        // is scrolled; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * Compares as strings, so an int value such as a table id matches a stored number; it returns
     * the first matching row of the current shop, or null. Rows without the field are skipped.
     */
    static JsonObject stored(String table, String field, Object value) {
        synchronized (server.store) {
            return server.store.list(table, r -> r.get("shopId").getAsInt() == shop && r.has(field)
                    && r.get(field).getAsString().equals(String.valueOf(value))).stream().findFirst().orElse(null);
        }
    }
}

/*
 * Exercises the stock screens: the low-stock list, changing a goods count and saving it again
 * after a failed save, and the history filtered by type. `goods` puts a category and its goods
 * rows into `server.store`, each warning at 5, and `log` adds history rows. Tests open the stock
 * screen from the main screen, then hand results between screens with `receiveResult`, because
 * activities started here are only recorded and not run.
 */
package org.selvivik.teahouse.expend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.stock.StockActivity;
import org.selvivik.teahouse.old_ui.stock.StockGoodsActivity;
import org.selvivik.teahouse.old_ui.stock.StockHistoryActivity;
import org.selvivik.teahouse.old_ui.stock.StockTimeSearchActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import com.sylevel.library.ui.InputTextActivity;

/** Low-stock goods, stock updates and their history. */
public class StockTest extends AppTest {

    /** Goods (name, stock count) in a new category of the shop, each warning at 5 (the goods area's rows). */
    private static JsonObject[] goods(String shopName, Object... namesAndCounts) {
        // The whole setup holds the store's lock so the server sees the category and goods
        // together.
        synchronized (server.store) {
            JsonObject cat = new JsonObject();
            cat.add("shopId", server.store.find("shop", "shopName", shopName).get("shopId"));
            // The insert gives `cat` its `catgoryId`, which each goods copy below inherits with
            // the shop id.
            server.store.insert("goodsCategory", "catgoryId", cat).addProperty("catgoryName", "茶叶");
            JsonObject[] out = new JsonObject[namesAndCounts.length / 2];
            for (int i = 0; i < out.length; i++) {
                // A deep copy gives each goods row its own object, so later changes to one row do
                // not touch the others.
                out[i] = cat.deepCopy();
                out[i].addProperty("goodsName", (String) namesAndCounts[2 * i]);
                out[i].addProperty("stockWarnCount", 5);
                // Counts must be `Integer` objects; anything else fails the cast.
                out[i].addProperty("stockCount", (Integer) namesAndCounts[2 * i + 1]);
                server.store.insert("goods", "goodsId", out[i]);
            }
            return out;
        }
    }

    private static StockActivity openStock(MainActivity main) {
        main.findViewById(R.id.mainStockBtn).performClick();
        return next(StockActivity.class);
    }

    @Test
    public void lowStockGoodsAreListedAndRestocked() {
        MainActivity main = bossOnWorkTab("库存茶馆");
        JsonObject[] rows = goods("库存茶馆", "龙井", 2, "普洱", 20);
        StockActivity stock = openStock(main);
        View screen = stock.getWindow().getDecorView();
        // With a warning level of 5, a count of 2 is low and 20 is not, so exactly one good is
        // listed.
        waitFor("low stock", () -> texts(screen).contains("库存缺货(1)"));
        assertTrue(texts(screen).contains("龙井"));
        assertFalse(texts(screen).contains("普洱"));

        clickText(stock.findViewById(R.id.stockGoodsList), "龙井");
        StockGoodsActivity goods = next(StockGoodsActivity.class);
        goods.findViewById(R.id.stockGoodsNumBtn).performClick();
        InputTextActivity in = next(InputTextActivity.class);
        ((EditText) in.findViewById(R.id.inputText)).setText("10");
        in.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        // The input screen's result is passed to the goods screen by hand.
        shadowOf(goods).receiveResult(in.getIntent(), shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        goods.findViewById(R.id.stockGoodsBtn).performClick();
        waitFor("saved", goods::isFinishing);
        assertEquals("保存成功", toast());
        // Restocking adds to the count: 2 + 10 = 12.
        assertEquals(12, rows[0].get("stockCount").getAsInt());
        waitFor("new count", () -> texts(stock.findViewById(R.id.stockGoodsList)).contains("12"));
    }

    @Test
    public void aCountSavedAgainAfterAFailedSaveIsStillTheNewTotal() {
        MainActivity main = bossOnWorkTab("盘点茶馆");
        JsonObject row = goods("盘点茶馆", "龙井", 4)[0];
        StockActivity stock = openStock(main);
        waitFor("low stock", () -> texts(stock.getWindow().getDecorView()).contains("龙井"));
        clickText(stock.findViewById(R.id.stockGoodsList), "龙井");
        StockGoodsActivity goods = next(StockGoodsActivity.class);
        ((RadioButton) goods.findViewById(R.id.rbStockReturns)).setChecked(true);
        ((TextView) goods.findViewById(R.id.stockGoodsNumText)).setText("1");
        int shop = row.get("shopId").getAsInt();
        // A shop id of -1 keeps the server from matching the goods, so the first save fails with
        // "记录不存在".
        row.addProperty("shopId", -1); // the first save fails
        goods.findViewById(R.id.stockGoodsBtn).performClick();
        waitFor("failed", () -> "记录不存在".equals(toast()));
        row.addProperty("shopId", shop);
        goods.findViewById(R.id.stockGoodsBtn).performClick();
        waitFor("saved", goods::isFinishing);
        // After the retry the count must be the 1 typed, not a value changed again by the failed
        // attempt.
        assertEquals(1, row.get("stockCount").getAsInt());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void historyIsFilteredByType() {
        MainActivity main = bossOnWorkTab("记录茶馆");
        JsonObject g = goods("记录茶馆", "红茶", 8)[0];
        log(g, 5, "进货");
        log(g, -3, "出库");
        StockActivity stock = openStock(main);
        stock.onMenuOneClick(stock.getMenuOne());
        StockHistoryActivity history = next(StockHistoryActivity.class);
        View list = history.findViewById(R.id.recyclerListView);
        waitFor("history", () -> texts(list).containsAll(Arrays.asList("进货", "出库", "-3")));
        // The history list must sit directly inside the refresh layout.
        assertSame(history.findViewById(R.id.recyclerRefresh), list.getParent());

        history.onMenuOneClick(history.getMenuOne());
        StockTimeSearchActivity search = next(StockTimeSearchActivity.class);
        search.findViewById(R.id.searchTypeBtn).performClick();
        ListView types = dialog().findViewById(R.id.lv_dialog_list);
        // Choosing the third type in the dialog leaves only the outflow entry after filtering.
        types.performItemClick(null, 2, 2);
        search.onMenuOneClick(null);
        // The search screen's result goes back to the history by hand.
        shadowOf(history).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor("filtered", () -> !texts(list).contains("进货"));
        assertTrue(texts(list).containsAll(Arrays.asList("出库", "-3")));
    }

    /** A stock change as the server records it (a stock update adds these). */
    private static void log(JsonObject goods, int count, String desc) {
        JsonObject s = new JsonObject();
        // History rows copy the goods' shop, id, name and category so they join to that good.
        for (String f : new String[]{"shopId", "goodsId", "goodsName", "catgoryId"}) s.add(f, goods.get(f));
        s.addProperty("detailCount", count);
        // A positive count is stored as type 1 and any other as type 4.
        s.addProperty("detailType", count > 0 ? 1 : 4);
        s.addProperty("detailDesc", desc);
        // The outflow row's time is one second later (seconds 00 for +5, 01 for -3), giving the
        // two rows a fixed order.
        s.addProperty("detailTime", "2026-01-05 10:00:0" + (count > 0 ? 0 : 1));
        synchronized (server.store) {
            server.store.insert("stock", "detailId", s);
        }
    }
}

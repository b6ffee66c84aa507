/*
 * Seeds the fake server's store with a user, a supplier, a category, a group and two products. It
 * then checks the product page, a category's list, a product's supplier details and the shop's
 * supplier list. Only the product whose sortType is the group id shows on the page under that
 * group, and a refresh must not duplicate it. The last part edits a stored contact row directly
 * and refreshes, checking that a row bound to data without a picture clears the one it showed.
 */
package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.other.ProviderActivity;
import org.selvivik.teahouse.old_ui.other.ValueServiceActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.msg.MsgProductActivity;
import org.selvivik.teahouse.ui.msg.ProductDetailActivity;
import org.selvivik.teahouse.ui.msg.ProductListActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** The platform's products by group and category, one with its supplier, and the shop's suppliers. */
@Config(qualifiers = "h1200dp")
public class ProductTest extends AppTest {

    @Test
    public void productsOfACategoryOpenWithTheirSupplier() {
        MainActivity main = loginAs(newShop("品茗茶馆"));
        int user = add("msgUser", "userId", "userName", "王经理");
        // The supplier's userId links it to the 王经理 user, whose name the detail screen shows below
        // as the contact.
        int supplier = add("supplier", "supplierId", "supplierName", "龙井茶厂", "supplierPic", "", "userId", user);
        int category = add("productCategory", "categoryId", "categoryName", "绿茶类", "categoryImage", "");
        int group = add("productIndex", "indexId", "indexName", "新品推荐", "indexType", 1);
        // Only this product sets sortType to the group's id, so it is the one listed under 新品推荐 on
        // the page.
        add("product", "articleId", "articleTitle", "明前龙井", "articleCover", "", "articleSummary", "<p>一级</p>", "sortType", group, "categoryId", category, "supplierId", supplier);
        add("product", "articleId", "articleTitle", "雨前龙井", "articleCover", "", "articleSummary", "二级", "categoryId", category, "supplierId", supplier);

        main.startActivity(new Intent(main, MsgProductActivity.class));
        MsgProductActivity page = next(MsgProductActivity.class);
        waitFor("products", () -> shown(page).containsAll(Arrays.asList("新品推荐", "明前龙井", "绿茶类")));
        // 雨前龙井 has no sortType, so it must not appear anywhere in the page's text.
        assertTrue(!shown(page).contains("雨前龙井"));
        page.onRefresh();
        settle();
        // After the refresh, the grouped product must appear exactly once, not be appended a
        // second time.
        assertEquals(1, Collections.frequency(shown(page), "明前龙井"));
        View bar = page.findViewById(R.id.barRecycler);
        // The bar's first item is checked to be narrower than the bar itself.
        assertTrue(((ViewGroup) bar).getChildAt(0).getWidth() < bar.getWidth());
        clickText(page.getWindow().getDecorView(), "绿茶类");
        ProductListActivity list = next(ProductListActivity.class);
        waitFor("category", () -> shown(list).contains("明前龙井"));
        // The category list shows both products, so the product without a group can be opened from
        // here.
        clickText(list.getWindow().getDecorView(), "雨前龙井");
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        waitFor("supplier", () -> shown(detail).contains("龙井茶厂"));
        // The description starts with the name of the user linked through the supplier's userId.
        assertTrue(((TextView) detail.findViewById(R.id.tvSupplierDesc)).getText().toString().startsWith("联系人: 王经理"));

        // A contact row with memoType 1 and an image is the row the supplier list shows next, with
        // a picture.
        int memo = add("contact", "memoId", "shopId", AppPrefs.getShopId(main), "memoName", "云南茶商", "memoType", 1, "memoImage", "a.png");
        main.startActivity(new Intent(main, ValueServiceActivity.class));
        next(ValueServiceActivity.class).findViewById(R.id.valueServiceProviderBtn).performClick();
        ProviderActivity providers = next(ProviderActivity.class);
        waitFor("suppliers", () -> shown(providers).contains("云南茶商"));
        assertNotNull(((ImageView) providers.findViewById(R.id.providerItemPic)).getDrawable());

        // the row, bound again to a supplier with no picture, drops the one it showed
        synchronized (server.store) {
            // The row returned by get is changed directly, under the same lock that add takes.
            server.store.get("contact", "memoId", memo).addProperty("memoImage", "");
        }
        providers.onRefresh();
        waitFor("picture dropped", () -> ((ImageView) providers.findViewById(R.id.providerItemPic)).getDrawable() == null);
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Arguments alternate key and value, and each value goes through Gson so that strings and
     * numbers keep their JSON types. A key that isn't a String throws ClassCastException, and an
     * odd count fails on the last key. The returned int is the id field of the inserted row, such
     * as the userId the store gave 王经理, which later rows use as a reference.
     */
    private static int add(String table, String id, Object... kv) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) row.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        synchronized (server.store) {
            return server.store.insert(table, id, row).get(id).getAsInt();
        }
    }
}

/*
 * Drives the goods screens end to end against store rows. Each test sets up a shop, seeds
 * categories or goods with seed, opens the 商品 function, and then moves from screen to screen with
 * next, input and save. It checks both what the lists show and which rows the store holds
 * afterwards. Waits go through waitFor because list contents and store writes arrive after the
 * click. The second test carries one GoodsInfoActivity through two GoodsUnitActivity visits, a
 * unit edit, a goods edit, a delete and a search, so its steps depend on running in this order.
 */
package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.goods.GoodsActivity;
import org.selvivik.teahouse.ui.goods.GoodsCategoryActivity;
import org.selvivik.teahouse.ui.goods.GoodsInfoActivity;
import org.selvivik.teahouse.ui.goods.GoodsUnitActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.Constant;

/** Browsing and sorting goods, adding, editing and deleting goods, and goods categories. */
public class GoodsTest extends GoodsAreaTest {

    @Test
    public void goodsAreBrowsedByCategoryAndSorted() {
        MainActivity main = bossOnWorkTab("浏览茶馆");
        // seed returns the new row's id. It is turned into a string so it can go in as the
        // catgoryId field of each goods row below.
        int cat = seed("goodsCategory", "catgoryId", "catgoryName", "绿茶");
        // Keep 龙井's id, because the sort check at the end looks up this row.
        int a = seed("goods", "goodsId", "goodsName", "龙井", "goodsPrice", "38", "goodsUnit", "1", "catgoryId", "" + cat);
        seed("goods", "goodsId", "goodsName", "碧螺春", "goodsPrice", "42", "goodsUnit", "1", "catgoryId", "" + cat);
        RecyclerView list = openFunction(main, "商品", GoodsActivity.class).getRecycleView();
        waitFor("categories", () -> sees(list, "绿茶"));
        clickText(list, "绿茶");
        // The row text pairs the price with the unit: goodsPrice 38 with goodsUnit 1 is expected
        // to read "38.0/杯", so this also checks the unit lookup.
        waitFor("goods", () -> sees(list, "碧螺春") && sees(list, "38.0/杯"));
        drag(list, 3, 2);
        // After the drag, the only proof that the new order was saved is 龙井's stored sort turning
        // to 1.
        waitFor("sort", () -> rows("goods", "goodsId", "" + a).get(0).get("sort").getAsInt() == 1);
    }

    @Test
    public void goodsAreAddedWithAUnitEditedAndDeleted() {
        MainActivity main = bossOnWorkTab("上新茶馆");
        seed("goodsCategory", "catgoryId", "catgoryName", "红茶");
        int green = seed("goodsCategory", "catgoryId", "catgoryName", "绿茶");
        seed("goods", "goodsId", "goodsName", "龙井", "goodsPinyin", "lj", "goodsPrice", "38", "goodsUnit", "1", "catgoryId", "" + green);
        GoodsActivity goods = openFunction(main, "商品", GoodsActivity.class);
        RecyclerView list = goods.getRecycleView();
        waitFor("categories", () -> sees(list, "红茶"));
        // menuChoice with true leads to the goods form (GoodsInfoActivity), and with false to the
        // category screen, as the next calls in these tests show.
        menuChoice(goods, true);
        GoodsInfoActivity info = next(GoodsInfoActivity.class);
        // A new goods item has nothing to delete, so the delete button stays hidden until an
        // existing row is opened, as in the delete further down.
        assertFalse(info.findViewById(R.id.btnDel).isShown());
        input(info, R.id.goodsAddNameBtn, "正山小种");
        input(info, R.id.goodsAddPriceBtn, "58");
        info.findViewById(R.id.goodsAddUnitBtn).performClick();
        ListView units = dialog().findViewById(R.id.lv_dialog_list);
        // The unit dialog starts with "份". Picking position 3 must show "位" on the form and store
        // goodsUnit 3, which the last check of this block reads.
        assertEquals("份", units.getAdapter().getItem(0));
        units.performItemClick(null, 3, 3);
        assertEquals("位", ((TextView) info.findViewById(R.id.goodsAddUnit)).getText().toString());
        info.findViewById(R.id.goodsAddOtherUnitBtn).performClick();
        GoodsUnitActivity unit = next(GoodsUnitActivity.class);
        input(unit, R.id.unitPriceBtn, "300");
        // Clearing the stock field checks that an extra unit saves with no stock given.
        input(unit, R.id.unitStockBtn, "");
        // save(info, unit) is expected to close the unit screen and return to info. The second
        // unit is added the same way.
        save(info, unit);
        info.findViewById(R.id.goodsAddOtherUnitBtn).performClick();
        unit = next(GoodsUnitActivity.class);
        input(unit, R.id.unitPriceBtn, "400");
        save(info, unit);
        // the second unit's row opens that unit, and the edit replaces it
        RecyclerView units2 = info.findViewById(R.id.unitList);
        // The row is found by its price text, where 400 shows as "400.0".
        waitFor("units", () -> sees(units2, "400.0"));
        clickText(units2, "400.0");
        unit = next(GoodsUnitActivity.class);
        input(unit, R.id.unitPriceBtn, "500");
        save(info, unit);
        save(goods, info);
        // unitList keeps insertion order: index 0 is the 300 unit and index 1 is the second unit,
        // now 500 rather than a third entry.
        assertEquals(300, rows("goods", "goodsName", "正山小种").get(0).getAsJsonArray("unitList").get(0).getAsJsonObject().get("unitPrice").getAsInt());
        assertEquals(500, rows("goods", "goodsName", "正山小种").get(0).getAsJsonArray("unitList").get(1).getAsJsonObject().get("unitPrice").getAsInt());
        // goodsUnit holds the position picked in the unit dialog, which is 3 for "位".
        assertEquals(3, rows("goods", "goodsName", "正山小种").get(0).get("goodsUnit").getAsInt());

        // The new goods was saved with no category picked, and it is looked for under 红茶, the
        // first category seeded.
        openRow(list, "红茶", "正山小种");
        info = next(GoodsInfoActivity.class);
        // The form shows the stored price with a ¥ sign and two decimals, so 58 reads "¥58.00".
        assertEquals("¥58.00", ((TextView) info.findViewById(R.id.goodsAddPrice)).getText().toString());
        input(info, R.id.goodsAddPriceBtn, "60");
        save(goods, info);
        assertEquals(60, rows("goods", "goodsName", "正山小种").get(0).get("goodsPrice").getAsInt());
        openRow(list, "红茶", "正山小种");
        // Delete is clicked with no confirmation step. The wait covers both the store row and the
        // list entry going away.
        next(GoodsInfoActivity.class).findViewById(R.id.btnDel).performClick();
        waitFor("deleted", () -> rows("goods", "goodsName", "正山小种").isEmpty() && !sees(list, "正山小种"));

        // goods found by search, of another category than the last one opened, stay in their own when edited
        goods.getSearchMenu().expandActionView();
        ((SearchView) goods.getSearchMenu().getActionView()).setQuery("龙井", false);
        waitFor("found", () -> sees(list, "龙井"));
        clickText(list, "龙井");
        info = next(GoodsInfoActivity.class);
        input(info, R.id.goodsAddPriceBtn, "40");
        save(goods, info);
        // Here index 0 is 红茶 and index 1 is 绿茶, in seed order. With 正山小种 deleted, 红茶 must be
        // empty, and 龙井 must still be the first item of 绿茶.
        assertTrue(Constant.categoryList.get(0).getItems().isEmpty());
        assertEquals("龙井", Constant.categoryList.get(1).getItems().get(0).getGoodsName());
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() {
        GoodsActivity goods = openFunction(bossOnWorkTab("分组茶馆"), "商品", GoodsActivity.class);
        menuChoice(goods, false);
        RecyclerView list = next(GoodsCategoryActivity.class).getRecycleView();
        // The 添加 row opens the input dialog that type fills in.
        clickText(list, "添加");
        type("花茶");
        waitFor("added", () -> sees(list, "花茶"));
        // Clicking the category's name opens the same dialog again, this time to rename it.
        clickText(list, "花茶");
        type("茉莉花茶");
        waitFor("renamed", () -> sees(list, "茉莉花茶") && rows("goodsCategory", "catgoryName", "茉莉花茶").size() == 1);
        // Deleting asks for confirmation, and "是" is found in the dialog's view tree.
        clickText(list, "删除");
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("deleted", () -> rows("goodsCategory", "catgoryName", "茉莉花茶").isEmpty() && !sees(list, "茉莉花茶"));
    }

    /**
     * Fills the input dialog currently showing and presses its done button. dialog() is called
     * twice, so both calls must return the same dialog.
     */
    static void type(String text) {
        ((EditText) dialog().findViewById(R.id.dialogInputText)).setText(text);
        dialog().findViewById(R.id.dialogInputDoneBtn).performClick();
    }
}

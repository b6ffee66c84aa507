package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.goods.GoodsActivity;
import org.selvivik.teahouse.ui.goods.GoodsCategoryActivity;
import org.selvivik.teahouse.ui.goods.GoodsInfoActivity;
import org.selvivik.teahouse.ui.goods.GoodsUnitActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Jobs 47 (browse and sort goods), 48 (add, edit, delete goods) and 49 (goods categories). */
public class GoodsTest extends GoodsAreaTest {

    @Test
    public void goodsAreBrowsedByCategoryAndSorted() {
        MainActivity main = bossOnWorkTab("浏览茶馆");
        int cat = seed("goodsCategory", "catgoryId", "catgoryName", "绿茶");
        int a = seed("goods", "goodsId", "goodsName", "龙井", "goodsPrice", "38", "goodsUnit", "2", "catgoryId", "" + cat);
        seed("goods", "goodsId", "goodsName", "碧螺春", "goodsPrice", "42", "goodsUnit", "2", "catgoryId", "" + cat);
        GoodsActivity goods = openFunction(main, "商品", GoodsActivity.class);
        RecyclerView list = goods.getRecycleView();
        waitFor("categories", () -> sees(list, "绿茶"));
        clickText(list, "绿茶");
        waitFor("goods", () -> sees(list, "碧螺春"));
        assertTrue(texts(list).contains("38.0/杯"));

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2), second = list.findViewHolderForAdapterPosition(3);
        adapter.onItemDragMoving(second, first);
        adapter.onItemDragEnd(second);
        waitFor("sort", () -> rows("goods", "goodsId", "" + a).get(0).get("sort").getAsInt() == 1);
    }

    @Test
    public void goodsAreAddedWithAUnitEditedAndDeleted() {
        GoodsActivity goods = openFunction(bossOnWorkTab("上新茶馆"), "商品", GoodsActivity.class);
        GoodsCategoryActivity cats = openCategories(goods);
        addCategory(cats, "红茶");
        cats.finish();
        menu(goods);
        ((ListView) dialog().findViewById(R.id.lv_dialog_list)).performItemClick(null, 0, 0);
        GoodsInfoActivity info = next(GoodsInfoActivity.class);
        info.findViewById(R.id.goodsAddNameBtn).performClick();
        input(info, "正山小种");
        info.findViewById(R.id.goodsAddPriceBtn).performClick();
        input(info, "58");
        info.findViewById(R.id.goodsAddOtherUnitBtn).performClick();
        GoodsUnitActivity unit = next(GoodsUnitActivity.class);
        unit.findViewById(R.id.unitPriceBtn).performClick();
        input(unit, "300");
        menu(unit);
        shadowOf(info).receiveResult(unit.getIntent(), shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        assertTrue(texts(info.findViewById(R.id.unitList)).contains("300.0"));
        menu(info);
        waitFor("saved", info::isFinishing);
        shadowOf(goods).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
        assertEquals("红茶", rows("goods", "goodsName", "正山小种").get(0).get("catgoryName").getAsString());
        assertEquals(300, rows("goods", "goodsName", "正山小种").get(0).getAsJsonArray("unitList").get(0).getAsJsonObject().get("unitPrice").getAsInt());

        RecyclerView list = goods.getRecycleView();
        clickText(list, "红茶");
        waitFor("goods row", () -> sees(list, "正山小种"));
        clickText(list, "正山小种");
        info = next(GoodsInfoActivity.class);
        assertEquals("¥58.00", ((android.widget.TextView) info.findViewById(R.id.goodsAddPrice)).getText().toString());
        info.findViewById(R.id.goodsAddPriceBtn).performClick();
        input(info, "60");
        menu(info);
        waitFor("edited", () -> rows("goods", "goodsName", "正山小种").get(0).get("goodsPrice").getAsInt() == 60);
        waitFor("edit closed", info::isFinishing);
        shadowOf(goods).receiveResult(info.getIntent(), Activity.RESULT_OK, null);

        clickText(list, "正山小种");
        GoodsInfoActivity again = next(GoodsInfoActivity.class);
        again.findViewById(R.id.btnDel).performClick();
        waitFor("deleted", () -> rows("goods", "goodsName", "正山小种").isEmpty() && again.isFinishing());
        assertTrue(!texts(list).contains("正山小种"));
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() {
        GoodsActivity goods = openFunction(bossOnWorkTab("分组茶馆"), "商品", GoodsActivity.class);
        GoodsCategoryActivity cats = openCategories(goods);
        addCategory(cats, "花茶");
        RecyclerView list = recycler(cats.getWindow().getDecorView());
        clickText(list, "花茶");
        ((EditText) dialog().findViewById(R.id.dialogInputText)).setText("茉莉花茶");
        dialog().findViewById(R.id.dialogInputDoneBtn).performClick();
        waitFor("rename", () -> sees(list, "茉莉花茶") && rows("goodsCategory", "catgoryName", "茉莉花茶").size() == 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDel).performClick();
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("delete", () -> rows("goodsCategory", "catgoryName", "茉莉花茶").isEmpty() && !sees(list, "茉莉花茶"));
    }

    static GoodsCategoryActivity openCategories(GoodsActivity goods) {
        menu(goods);
        dialog().findViewById(R.id.cancelBtn).performClick();
        return next(GoodsCategoryActivity.class);
    }

    static void addCategory(GoodsCategoryActivity cats, String name) {
        RecyclerView list = recycler(cats.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) dialog().findViewById(R.id.dialogInputText)).setText(name);
        dialog().findViewById(R.id.dialogInputDoneBtn).performClick();
        waitFor("category " + name, () -> sees(list, name));
    }
}

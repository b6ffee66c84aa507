package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.setmeal.SetmealActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealAddActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealGoodsActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealServiceActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Jobs 53 (list and delete setmeals) and 54 (add or edit a setmeal with its goods and services). */
public class SetmealTest extends GoodsAreaTest {

    @Test
    public void setmealsAreListedAndDeleted() {
        MainActivity main = bossOnWorkTab("套餐茶馆");
        seed("setmeal", "setmealId", "setmealName", "双人套餐", "setmealPrice", "128");
        seed("setmeal", "setmealId", "setmealName", "四人套餐", "setmealPrice", "228");
        SetmealActivity setmeals = openFunction(main, "套餐", SetmealActivity.class);
        ListView list = setmeals.findViewById(R.id.listView);
        waitFor("list", () -> sees(list, "四人套餐"));
        list.getChildAt(0).findViewById(R.id.userItemGroupDelete).performClick();
        waitFor("deleted", () -> rows("setmeal", "setmealName", "双人套餐").isEmpty() && !sees(list, "双人套餐"));
        assertTrue(texts(list).contains("四人套餐"));
    }

    @Test
    public void aSetmealIsAddedWithGoodsThenEditedWithServices() {
        MainActivity main = bossOnWorkTab("组合茶馆");
        int goodsCat = seed("goodsCategory", "catgoryId", "catgoryName", "茶点");
        int cake = seed("goods", "goodsId", "goodsName", "桂花糕", "goodsPrice", "12", "catgoryId", "" + goodsCat);
        int serviceCat = seed("serviceCategory", "catgoryId", "catgoryName", "包间", "catgoryType", "2");
        int room = seed("service", "serviceId", "serviceName", "小包", "servicePrice", "60", "catgoryId", "" + serviceCat);
        SetmealActivity setmeals = openFunction(main, "套餐", SetmealActivity.class);
        menu(setmeals);
        SetmealAddActivity add = next(SetmealAddActivity.class);
        add.findViewById(R.id.setmealAddNameBtn).performClick();
        input(add, "下午茶");
        add.findViewById(R.id.setmealAddPriceBtn).performClick();
        input(add, "68");
        add.findViewById(R.id.setmealAddGoodsBtn).performClick();
        SetmealGoodsActivity goods = next(SetmealGoodsActivity.class);
        ListView goodsList = goods.findViewById(R.id.goodsRecyclerView);
        waitFor("goods", () -> sees(goodsList, "桂花糕"));
        goodsList.performItemClick(goodsList.getChildAt(0), 0, 0);
        goods.findViewById(R.id.setmealGoodsSaveBtn).performClick();
        shadowOf(add).receiveResult(goods.getIntent(), shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        menu(add);
        waitFor("added", add::isFinishing);
        shadowOf(setmeals).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = setmeals.findViewById(R.id.listView);
        waitFor("row", () -> sees(list, "下午茶"));
        int id = rows("setmeal", "setmealName", "下午茶").get(0).get("setmealId").getAsInt();
        assertEquals(1, rows("setmealItem", "entityId", "" + cake).size());

        clickText(list, "下午茶");
        SetmealAddActivity edit = next(SetmealAddActivity.class);
        edit.findViewById(R.id.setmealAddPriceBtn).performClick();
        input(edit, "78");
        menu(edit);
        waitFor("edited", () -> rows("setmeal", "setmealName", "下午茶").get(0).get("setmealPrice").getAsInt() == 78);

        View row = list.getChildAt(0);
        row.findViewById(R.id.setmealItemServiceBtn).performClick();
        SetmealServiceActivity services = next(SetmealServiceActivity.class);
        ListView serviceList = services.findViewById(R.id.setmealGoodsListView);
        waitFor("services", () -> sees(serviceList, "小包"));
        serviceList.performItemClick(serviceList.getChildAt(0), 0, 0);
        services.findViewById(R.id.setmealGoodsSaveBtn).performClick();
        waitFor("service saved", () -> rows("setmealItem", "setmealId", "" + id).size() == 2);
        assertEquals(1, rows("setmealItem", "entityId", "" + room).stream().filter(r -> r.get("entityType").getAsInt() == 1).count());
    }
}

/*
 * Drives the setmeal screens. List rows carry delete, service and discount buttons, the list's
 * menu opens the add form, and the add form leads to a goods picker. Tests seed goods and services
 * first so each picker has exactly one entry. They then check the setmeal and setmealItem rows the
 * store holds after each save. The last test checks that each picker's loadingDialog is gone once
 * its list has loaded.
 */
package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.setmeal.SetmealActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealAddActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealGoodsActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealServiceActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.view.SwitchButton;

/** Listing and deleting setmeals, and adding or editing a setmeal with its goods and services. */
public class SetmealTest extends GoodsAreaTest {

    @Test
    public void setmealsAreListedAndDeleted() {
        MainActivity main = bossOnWorkTab("套餐茶馆");
        seed("setmeal", "setmealId", "setmealName", "双人套餐", "setmealPrice", "128");
        seed("setmeal", "setmealId", "setmealName", "四人套餐", "setmealPrice", "228");
        ListView list = openFunction(main, "套餐", SetmealActivity.class).findViewById(R.id.listView);
        waitFor("list", () -> sees(list, "四人套餐"));
        // Row 0 is 双人套餐, which was seeded first. Its delete button removes it with no
        // confirmation, and the wait also checks that the other setmeal stays.
        list.getChildAt(0).findViewById(R.id.userItemGroupDelete).performClick();
        waitFor("deleted", () -> rows("setmeal", "setmealName", "双人套餐").isEmpty() && !sees(list, "双人套餐") && sees(list, "四人套餐"));
    }

    @Test
    public void aSetmealIsAddedWithGoodsThenEditedWithServices() {
        MainActivity main = bossOnWorkTab("组合茶馆");
        // The inner seed creates the category, and its id goes straight into the goods row. cake
        // keeps the goods id for the setmealItem check.
        int cake = seed("goods", "goodsId", "goodsName", "桂花糕", "goodsPrice", "12", "catgoryId", "" + seed("goodsCategory", "catgoryId", "catgoryName", "茶点"));
        seed("service", "serviceId", "serviceName", "小包", "servicePrice", "60", "catgoryId", "" + seed("serviceCategory", "catgoryId", "catgoryName", "包间"));
        SetmealActivity setmeals = openFunction(main, "套餐", SetmealActivity.class);
        menu(setmeals);
        SetmealAddActivity add = next(SetmealAddActivity.class);
        input(add, R.id.setmealAddNameBtn, "下午茶");
        input(add, R.id.setmealAddPriceBtn, "68");
        add.findViewById(R.id.setmealAddCommissionCountBtn).performClick();
        ListView types = dialog().findViewById(R.id.lv_dialog_list);
        // Waiting for the entries to show gives getChildAt(1) a laid-out row to pass. Position 1
        // is stored as commissionType 1, which is checked after the edit.
        waitFor("types", () -> sees(types, "固定金额"));
        types.performItemClick(types.getChildAt(1), 1, 1);
        input(add, R.id.setmealAddCommissionMoneyBtn, "5");
        // points to earn, with no points to redeem
        ((SwitchButton) add.findViewById(R.id.setmealAddIntegralBtn)).setChecked(true);
        input(add, R.id.setmealAddStockIntegralBtn, "10");
        add.findViewById(R.id.setmealAddGoodsBtn).performClick();
        SetmealGoodsActivity goods = next(SetmealGoodsActivity.class);
        // choose clicks the first row, which here is the only goods seeded.
        choose(goods.findViewById(R.id.goodsRecyclerView), "桂花糕");
        goods.findViewById(R.id.setmealGoodsSaveBtn).performClick();
        // back returns from the goods picker to the add form before the form is saved.
        back(add, goods);
        save(setmeals, add);
        ListView list = setmeals.findViewById(R.id.listView);
        waitFor("row", () -> sees(list, "下午茶"));
        // setmealId links the setmeal to its items. The single goods item must point at 桂花糕's id
        // through entityId.
        String id = rows("setmeal", "setmealName", "下午茶").get(0).get("setmealId").getAsString();
        assertEquals("" + cake, rows("setmealItem", "setmealId", id).get(0).get("entityId").getAsString());
        // The points are read as a double and must be exactly 10.
        assertEquals(10, rows("setmeal", "setmealName", "下午茶").get(0).get("setmealIntegral").getAsDouble(), 0);

        clickText(list, "下午茶");
        SetmealAddActivity edit = next(SetmealAddActivity.class);
        input(edit, R.id.setmealAddPriceBtn, "78");
        // The edit form saves through its menu. The store is polled because the new price is
        // written later.
        menu(edit);
        waitFor("edited", () -> rows("setmeal", "setmealName", "下午茶").get(0).get("setmealPrice").getAsInt() == 78);
        // The commission type picked when adding must survive an edit that only changes the price.
        assertEquals(1, rows("setmeal", "setmealName", "下午茶").get(0).get("commissionType").getAsInt());
        // getChildAt(0) is the only setmeal row, 下午茶.
        list.getChildAt(0).findViewById(R.id.setmealItemServiceBtn).performClick();
        SetmealServiceActivity services = next(SetmealServiceActivity.class);
        choose(services.findViewById(R.id.setmealGoodsListView), "小包");
        services.findViewById(R.id.setmealGoodsSaveBtn).performClick();
        // Two items are expected: the goods item from the add plus the 小包 service item.
        waitFor("service saved", () -> rows("setmealItem", "setmealId", id).size() == 2);
    }

    @Test
    public void theLoadingDialogClosesOnceASetmealsGoodsAndServicesLoad() {
        MainActivity main = bossOnWorkTab("候茶馆");
        seed("setmeal", "setmealId", "setmealName", "双人套餐", "setmealPrice", "128");
        seed("goods", "goodsId", "goodsName", "桂花糕", "goodsPrice", "12", "catgoryId", "" + seed("goodsCategory", "catgoryId", "catgoryName", "茶点"));
        seed("service", "serviceId", "serviceName", "小包", "servicePrice", "60", "catgoryId", "" + seed("serviceCategory", "catgoryId", "catgoryName", "包间"));
        ListView list = openFunction(main, "套餐", SetmealActivity.class).findViewById(R.id.listView);
        waitFor("list", () -> sees(list, "双人套餐"));
        // A row's discount button opens the goods picker.
        list.getChildAt(0).findViewById(R.id.setmealItemDiscountBtn).performClick();
        SetmealGoodsActivity goods = next(SetmealGoodsActivity.class);
        waitFor("goods", () -> sees(goods.findViewById(R.id.goodsRecyclerView), "桂花糕"));
        // The loading dialog is checked only after the list shows its entry, so loading has
        // already finished.
        assertFalse(goods.loadingDialog.isShowing());
        list.getChildAt(0).findViewById(R.id.setmealItemServiceBtn).performClick();
        SetmealServiceActivity services = next(SetmealServiceActivity.class);
        waitFor("services", () -> sees(services.findViewById(R.id.setmealGoodsListView), "小包"));
        assertFalse(services.loadingDialog.isShowing());
    }

    /**
     * Waits for the item's text, then clicks position 0, so the item must be the first row. Each
     * caller seeds exactly one goods or service.
     */
    static void choose(ListView list, String item) {
        waitFor(item, () -> sees(list, item));
        list.performItemClick(list.getChildAt(0), 0, 0);
    }
}

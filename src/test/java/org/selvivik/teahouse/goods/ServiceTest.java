package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.service.ServiceSettingTimeActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.service.ServicesActivity;
import org.selvivik.teahouse.ui.service.ServicesCategoryActivity;
import org.selvivik.teahouse.ui.service.ServicesCategoryAddActivity;
import org.selvivik.teahouse.ui.service.ServicesInfoActivity;

/** Jobs 50 (browse and sort services), 51 (add, edit, delete a service, billing time) and 52 (service categories). */
public class ServiceTest extends GoodsAreaTest {

    @Test
    public void servicesAreBrowsedByCategoryAndSorted() {
        MainActivity main = bossOnWorkTab("包间茶馆");
        int cat = seed("serviceCategory", "catgoryId", "catgoryName", "包间", "catgoryType", "2");
        int a = seed("service", "serviceId", "serviceName", "大包", "servicePrice", "100", "catgoryId", "" + cat);
        seed("service", "serviceId", "serviceName", "小包", "servicePrice", "60", "catgoryId", "" + cat);
        ServicesActivity services = openFunction(main, "服务", ServicesActivity.class);
        RecyclerView list = services.getRecycleView();
        waitFor("categories", () -> list.getAdapter().getItemCount() > 0 && sees(list, "包间"));
        clickText(list, "包间");
        waitFor("services", () -> sees(list, "小包"));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        adapter.onItemDragEnd(list.findViewHolderForAdapterPosition(1));
        waitFor("sort", () -> rows("service", "serviceId", "" + a).get(0).get("sort").getAsInt() == 1);
    }

    @Test
    public void aServiceIsAddedWithItsBillingTimeEditedAndDeleted() {
        MainActivity main = bossOnWorkTab("计时茶馆");
        seed("serviceCategory", "catgoryId", "catgoryName", "大厅", "catgoryType", "0");
        ServicesActivity services = openFunction(main, "服务", ServicesActivity.class);
        RecyclerView list = services.getRecycleView();
        waitFor("categories", () -> sees(list, "大厅"));
        menu(services);
        ((ListView) dialog().findViewById(R.id.lv_dialog_list)).performItemClick(null, 0, 0);
        ServicesInfoActivity info = next(ServicesInfoActivity.class);
        info.findViewById(R.id.serviceAddNameBtn).performClick();
        input(info, "茶位费");
        info.findViewById(R.id.serviceAddPriceBtn).performClick();
        input(info, "20");

        info.findViewById(R.id.serviceAddOneText).performClick();
        ServiceSettingTimeActivity time = next(ServiceSettingTimeActivity.class);
        time.findViewById(R.id.serviceTimeOneBtn).performClick();
        input(time, "10");
        time.findViewById(R.id.serviceTimeTwoBtn).performClick();
        input(time, "30");
        for (int id : new int[]{R.id.serviceBeginTimeBtn, R.id.serviceEndTimeBtn}) {
            time.findViewById(id).performClick();
            TimePickerDialog picker = (TimePickerDialog) dialog();
            picker.updateTime(id == R.id.serviceBeginTimeBtn ? 22 : 23, 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        menu(time);
        waitFor("setting", time::isFinishing);
        assertEquals("1970-01-01 22:00:00", rows("serviceSetting", "freeRule", "10").get(0).get("specialBeginTime").getAsString());

        menu(info);
        waitFor("saved", info::isFinishing);
        shadowOf(services).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
        assertEquals(20, rows("service", "serviceName", "茶位费").get(0).get("servicePrice").getAsInt());

        if (!texts(list).contains("茶位费")) clickText(list, "大厅");
        waitFor("service row", () -> sees(list, "茶位费"));
        clickText(list, "茶位费");
        ServicesInfoActivity edit = next(ServicesInfoActivity.class);
        edit.findViewById(R.id.serviceAddPriceBtn).performClick();
        input(edit, "25");
        menu(edit);
        waitFor("edited", () -> rows("service", "serviceName", "茶位费").get(0).get("servicePrice").getAsInt() == 25);
        waitFor("edit closed", edit::isFinishing);
        shadowOf(services).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);

        if (!texts(list).contains("茶位费")) clickText(list, "大厅");
        waitFor("service row", () -> sees(list, "茶位费"));
        clickText(list, "茶位费");
        ServicesInfoActivity del = next(ServicesInfoActivity.class);
        del.findViewById(R.id.btnDel).performClick();
        waitFor("deleted", () -> rows("service", "serviceName", "茶位费").isEmpty());
    }

    @Test
    public void serviceCategoriesAreAddedRenamedAndDeleted() {
        ServicesActivity services = openFunction(bossOnWorkTab("分类茶馆"), "服务", ServicesActivity.class);
        menu(services);
        dialog().findViewById(R.id.cancelBtn).performClick();
        ServicesCategoryActivity cats = next(ServicesCategoryActivity.class);
        RecyclerView list = recycler(cats.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServicesCategoryAddActivity add = next(ServicesCategoryAddActivity.class);
        ((EditText) add.findViewById(R.id.serviceInputText)).setText("棋牌");
        add.findViewById(R.id.serviceTimingBtn).performClick();
        menu(add);
        waitFor("added", () -> add.isFinishing() && sees(list, "棋牌"));
        assertEquals(2, rows("serviceCategory", "catgoryName", "棋牌").get(0).get("catgoryType").getAsInt());

        clickText(list, "棋牌");
        ServicesCategoryAddActivity edit = next(ServicesCategoryAddActivity.class);
        ((EditText) edit.findViewById(R.id.serviceInputText)).setText("棋牌室");
        menu(edit);
        waitFor("renamed", () -> edit.isFinishing() && sees(list, "棋牌室"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDel).performClick();
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("deleted", () -> rows("serviceCategory", "catgoryName", "棋牌室").isEmpty() && !sees(list, "棋牌室"));
    }
}

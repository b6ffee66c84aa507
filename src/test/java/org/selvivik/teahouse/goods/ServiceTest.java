/*
 * Drives the service screens the same way the goods tests do. Each test seeds a shop's categories
 * and services, opens the 服务 function, acts through the screens and checks both the list and the
 * store rows. The second test goes from the service form to the billing-time screen and back, then
 * edits and deletes the same service, so its steps must run in order. The category test uses name
 * for both the add and the rename, and each time it ends by saving through the edit screen's menu.
 */
package org.selvivik.teahouse.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.service.ServiceSettingTimeActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.service.ServicesActivity;
import org.selvivik.teahouse.ui.service.ServicesCategoryActivity;
import org.selvivik.teahouse.ui.service.ServicesCategoryAddActivity;
import org.selvivik.teahouse.ui.service.ServicesInfoActivity;

/** Browsing and sorting services, adding, editing and deleting a service with its billing time, and service categories. */
public class ServiceTest extends GoodsAreaTest {

    @Test
    public void servicesAreBrowsedByCategoryAndSorted() {
        MainActivity main = bossOnWorkTab("包间茶馆");
        // catgoryType is seeded as 2 here and as 0 in the next test. A category created through
        // the category screen is expected to get 2.
        int cat = seed("serviceCategory", "catgoryId", "catgoryName", "包间", "catgoryType", "2");
        int a = seed("service", "serviceId", "serviceName", "大包", "servicePrice", "100", "catgoryId", "" + cat);
        seed("service", "serviceId", "serviceName", "小包", "servicePrice", "60", "catgoryId", "" + cat);
        RecyclerView list = openFunction(main, "服务", ServicesActivity.class).getRecycleView();
        waitFor("categories", () -> sees(list, "包间"));
        clickText(list, "包间");
        // The price 60 shows as "60.0".
        waitFor("services", () -> sees(list, "小包") && sees(list, "60.0"));
        drag(list, 2, 1);
        // String.valueOf matches "1" only when sort is stored as the number 1, since a JSON string
        // would print quoted. A missing sort gives "null" instead of throwing while the wait
        // polls.
        waitFor("sort", () -> "1".equals(String.valueOf(rows("service", "serviceId", "" + a).get(0).get("sort"))));
    }

    @Test
    public void aServiceIsAddedWithItsBillingTimeEditedAndDeleted() {
        MainActivity main = bossOnWorkTab("计时茶馆");
        seed("serviceCategory", "catgoryId", "catgoryName", "大厅", "catgoryType", "0");
        ServicesActivity services = openFunction(main, "服务", ServicesActivity.class);
        RecyclerView list = services.getRecycleView();
        waitFor("categories", () -> sees(list, "大厅"));
        menuChoice(services, true);
        ServicesInfoActivity info = next(ServicesInfoActivity.class);
        input(info, R.id.serviceAddNameBtn, "茶位费");
        input(info, R.id.serviceAddPriceBtn, "20");
        // This text opens the billing-time screen.
        info.findViewById(R.id.serviceAddOneText).performClick();
        ServiceSettingTimeActivity time = next(ServiceSettingTimeActivity.class);
        // The first time field becomes freeRule, since the check below finds the setting row by
        // freeRule 10.
        input(time, R.id.serviceTimeOneBtn, "10");
        input(time, R.id.serviceTimeTwoBtn, "30");
        // Two passes: hour 22 sets 开始时间 and hour 23 sets 结束时间. Each pass goes through its own
        // TimePickerDialog, confirmed with the positive button.
        for (int hour = 22; hour < 24; hour++) {
            clickText(time.getWindow().getDecorView(), hour == 22 ? "开始时间" : "结束时间");
            TimePickerDialog picker = (TimePickerDialog) dialog();
            picker.updateTime(hour, 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        save(info, time);
        // Only the time of day is kept, on the epoch date, so 23:00 is stored as "1970-01-01
        // 23:00:00". The setting row already exists before the service itself is saved.
        assertEquals("1970-01-01 23:00:00", rows("serviceSetting", "freeRule", "10").get(0).get("specialEndTime").getAsString());
        save(services, info);
        openRow(list, "大厅", "茶位费");
        info = next(ServicesInfoActivity.class);
        input(info, R.id.serviceAddPriceBtn, "25");
        save(services, info);
        assertEquals(25, rows("service", "serviceName", "茶位费").get(0).get("servicePrice").getAsInt());
        openRow(list, "大厅", "茶位费");
        // A separate variable is needed because info is reassigned and so cannot be captured by
        // the lambda below.
        ServicesInfoActivity gone = next(ServicesInfoActivity.class);
        gone.findViewById(R.id.btnDel).performClick();
        // The form must close itself after the delete, as well as the row leaving the list.
        waitFor("deleted", () -> !sees(list, "茶位费") && gone.isFinishing());
        assertTrue(rows("service", "serviceName", "茶位费").isEmpty());
    }

    @Test
    public void serviceCategoriesAreAddedRenamedAndDeleted() {
        ServicesActivity services = openFunction(bossOnWorkTab("分类茶馆"), "服务", ServicesActivity.class);
        menuChoice(services, false);
        RecyclerView list = next(ServicesCategoryActivity.class).getRecycleView();
        clickText(list, "添加");
        name("棋牌");
        waitFor("added", () -> sees(list, "棋牌"));
        // This is read as soon as the new category shows in the list, and 2 marks it as timed.
        assertEquals(2, rows("serviceCategory", "catgoryName", "棋牌").get(0).get("catgoryType").getAsInt());
        clickText(list, "棋牌");
        name("棋牌室");
        waitFor("renamed", () -> sees(list, "棋牌室"));
        clickText(list, "删除");
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("deleted", () -> rows("serviceCategory", "catgoryName", "棋牌室").isEmpty() && !sees(list, "棋牌室"));
    }

    /** Names the category on its edit screen, billed by time, and saves it. */
    static void name(String name) {
        ServicesCategoryAddActivity edit = next(ServicesCategoryAddActivity.class);
        ((EditText) edit.findViewById(R.id.serviceInputText)).setText(name);
        // Pressing the timing button is what stores the category with catgoryType 2.
        edit.findViewById(R.id.serviceTimingBtn).performClick();
        menu(edit);
    }
}

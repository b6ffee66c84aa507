package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.user.UserPhoneCodeActivity;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.old_ui.user.UsersAddActivity;
import com.sylevel.library.ui.InputTextActivity;

/** Jobs 82 and 83: staff accounts. */
public class StaffAccountsTest extends AreaTest {

    @Test
    public void bossAddsAManagerWithAPhoneCodeAndDeletesHim() {
        UsersActivity users = openFunction(bossOnWorkTab("松风茶馆"), "角色", UsersActivity.class);
        waitFor("boss group", () -> texts(users.findViewById(R.id.accountList)).contains("老板"));
        menuOne(users);
        clickText(users.findViewById(R.id.menuList), "经理");
        UsersAddActivity add = next(UsersAddActivity.class);

        add.findViewById(R.id.usersAddNameBtn).performClick();
        InputTextActivity name = next(InputTextActivity.class);
        type(name, R.id.inputText, "王经理");
        menuOne(name);
        returnTo(add, name);

        add.findViewById(R.id.usersAddPhoneBtn).performClick();
        UserPhoneCodeActivity phone = next(UserPhoneCodeActivity.class);
        type(phone, R.id.userPhone, "13912340001");
        phone.findViewById(R.id.userCodeBtn).performClick();
        waitFor("code", () -> "验证码已发送".equals(toast()));
        type(phone, R.id.userCode, server.store.lastCode("13912340001"));
        menuOne(phone);
        returnTo(add, phone);

        menuOne(add);
        waitFor("saved", add::isFinishing);
        assertEquals("保存成功", toast());
        returnTo(users, add);
        waitFor("manager group", () -> texts(users.findViewById(R.id.accountList)).contains("王经理"));
        JsonObject staff = server.store.find("staff", "userName", "王经理");
        assertEquals(2, staff.get("staffType").getAsInt());

        clickText(users.findViewById(R.id.accountList), "删除");
        waitFor("deleted", () -> !texts(users.findViewById(R.id.accountList)).contains("王经理"));
        assertTrue(server.store.find("staff", "userName", "王经理") == null);
    }
}

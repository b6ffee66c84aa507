/*
 * Drives one end-to-end flow against the test server's store, in an order the steps depend on. The
 * boss opens the roles screen and adds a waiter through the name and phone-code sub-screens, then
 * switches his status off and on. The boss then logs out, and the waiter logs in by SMS code and
 * clocks in. Each sub-screen is reached with next and handed back with returnTo. The staff row
 * looked up once from server.store is polled in later waits, so those waits rely on the store
 * updating that same object.
 */
package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.login.CodeLoginActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.user.UserPhoneCodeActivity;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.old_ui.user.UsersAddActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import com.sylevel.library.ui.InputTextActivity;

/** Staff accounts, and the new waiter clocking in. */
public class StaffAccountsTest extends AreaTest {

    @Test
    public void bossAddsAWaiterSwitchesHimOffAndOnAndHeLogsInAndClocksIn() {
        MainActivity main = bossOnWorkTab("松风茶馆");
        UsersActivity users = openFunction(main, "角色", UsersActivity.class);
        // The list loads from the server, so this waits for the boss group before opening the
        // menu; otherwise the menu would act on an empty screen.
        waitFor("boss group", () -> texts(users.findViewById(R.id.accountList)).contains("老板"));
        // menuOne opens the add menu, whose list offers role names; choosing "服务员" starts the add
        // screen for that role.
        menuOne(users);
        clickText(users.findViewById(R.id.menuList), "服务员");
        UsersAddActivity add = next(UsersAddActivity.class);

        add.findViewById(R.id.usersAddNameBtn).performClick();
        InputTextActivity name = next(InputTextActivity.class);
        type(name, R.id.inputText, "小王");
        menuOne(name);
        returnTo(add, name);

        add.findViewById(R.id.usersAddPhoneBtn).performClick();
        UserPhoneCodeActivity phone = next(UserPhoneCodeActivity.class);
        type(phone, R.id.userPhone, "13912340001");
        phone.findViewById(R.id.userCodeBtn).performClick();
        waitFor("code", () -> "验证码已发送".equals(toast()));
        // The code is read straight from the store's record for this phone, since no real SMS is
        // sent.
        type(phone, R.id.userCode, server.store.lastCode("13912340001"));
        menuOne(phone);
        returnTo(add, phone);

        menuOne(add);
        // Saving finishes the add screen, so the wait is on isFinishing before the success toast
        // is read.
        waitFor("saved", add::isFinishing);
        assertEquals("保存成功", toast());
        returnTo(users, add);
        waitFor("waiter group", () -> texts(users.findViewById(R.id.accountList)).contains("小王"));
        JsonObject staff = server.store.find("staff", "userName", "小王");
        // The role picked from the menu is stored as staffType 0, as asserted here.
        assertEquals(0, staff.get("staffType").getAsInt());

        View row = find(users.findViewById(R.id.accountList), "小王");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView group = (ListView) row.getParent();
        group.performItemClick(row, group.getPositionForView(row), 0);
        UsersAddActivity edit = next(UsersAddActivity.class);
        CompoundButton on = edit.findViewById(R.id.statusBtn);
        assertTrue(on.isChecked());
        on.setChecked(false);
        // Toggling the switch saves at once; the store shows staffStatus 2 when off and 0 when
        // back on.
        waitFor("off", () -> staff.get("staffStatus").getAsInt() == 2);
        on.setChecked(true);
        waitFor("on again", () -> staff.get("staffStatus").getAsInt() == 0);

        LoginActivity login = logout(main);
        login.findViewById(R.id.loginCodeBtn).performClick();
        CodeLoginActivity code = next(CodeLoginActivity.class);
        type(code, R.id.codeLoginPhone, "13912340001");
        // Clears the earlier "验证码已发送" toast from the phone screen, so the next wait only passes on
        // the toast for this login request.
        ShadowToast.reset();
        code.findViewById(R.id.codeLoginBtn).performClick();
        waitFor("login code", () -> "验证码已发送".equals(toast()));
        type(code, R.id.codeLoginCode, server.store.lastCode("13912340001"));
        code.findViewById(R.id.codeLoginDoneBtn).performClick();
        waitFor("waiter login", code::isFinishing);
        // Robolectric does not deliver activity results by itself, so the code screen's result
        // code is fed back to the login screen as if the login had returned normally.
        shadowOf(login).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), null);

        main.findViewById(R.id.mtvWork).performClick();
        // The work tab now shows the waiter's home, which holds the clock-in button; it only
        // appears once the waiter's data has loaded.
        waitFor("waiter home", () -> main.findViewById(R.id.goWorkBtn).isShown());
        main.findViewById(R.id.goWorkBtn).performClick();
        // Clocking in sets the staff row's workStatus to 1.
        waitFor("clocked in", () -> staff.get("workStatus").getAsInt() == 1);
    }
}

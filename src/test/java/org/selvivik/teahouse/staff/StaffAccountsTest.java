package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.user.UserPhoneCodeActivity;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.old_ui.user.UsersAddActivity;
import org.selvivik.teahouse.utils.AppPrefs;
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

        View list = users.findViewById(R.id.accountList);
        assertFalse(texts(list).contains("删除"));
        swipe(list, AppPrefs.getUserName(users));
        swipe(list, "王经理");
        assertEquals("only the manager's row opens", 1, Collections.frequency(texts(list), "删除"));
        clickText(list, "删除");
        waitFor("deleted", () -> !texts(users.findViewById(R.id.accountList)).contains("王经理"));
        assertTrue(server.store.find("staff", "userName", "王经理") == null);
    }

    /** Drags the row that shows that text from right to left, as a finger would. */
    private static void swipe(View v, String text) {
        if (!(v instanceof SwipeLayout && texts(v).contains(text))) {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i), text);
            return;
        }
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() - 20, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

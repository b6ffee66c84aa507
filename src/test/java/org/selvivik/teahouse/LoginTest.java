/*
 * Tests password login and logout against AppTest's server, checking what AppPrefs holds
 * afterwards and which tab MainActivity shows. Each test makes its own shop with newShop and logs
 * in with the phone that call returns.
 */
package org.selvivik.teahouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.index.MsgIndexFragment;
import org.selvivik.teahouse.ui.index.PersonalFragment;
import org.selvivik.teahouse.utils.AppPrefs;

/** The start, password login and logout. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheBossWorkTab() {
        String phone = newShop("清风茶馆");
        LoginActivity login = openLogin();
        MainActivity main = (MainActivity) activity(MainActivity.class);
        // Before any login, the first fragment in main is the message tab.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MsgIndexFragment);
        // The password field masks what is typed.
        assertTrue(((EditText) login.findViewById(R.id.loginPass)).getTransformationMethod() instanceof PasswordTransformationMethod);
        submitLogin(login, phone, "123456");
        waitFor("login", login::isFinishing);
        // The login screen reports RESULT_OK to the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(AppPrefs.getTokenValue(main).isEmpty());

        // The shop details arrive after the token, so the test waits for the shop name before it
        // opens the work tab that shows it.
        waitFor("shop info", () -> "清风茶馆".equals(AppPrefs.getShop(main).getShopName()));
        main.findViewById(R.id.mtvWork).performClick();
        waitFor("work tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContentFragment && f.isVisible()));
        assertTrue(texts(main.getWindow().getDecorView()).contains("清风茶馆"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String phone = newShop("明月茶馆");
        LoginActivity login = openLogin();
        submitLogin(login, phone, "654321");
        // A wrong password shows the server's message as a toast, and the screen stays open with
        // no token stored.
        waitFor("reply", () -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertTrue(AppPrefs.getTokenValue(login).isEmpty());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToTheHomeTab() {
        MainActivity main = loginAs(newShop("竹林茶馆"));
        main.findViewById(R.id.mtvUser).performClick();
        waitFor("mine tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalFragment && f.isVisible()));
        main.findViewById(R.id.btnExit).performClick();
        // Logout is asynchronous, so the test waits until the token is empty.
        waitFor("logout", () -> AppPrefs.getTokenValue(main).isEmpty());
        // The home tab has to be visible and the mine fragment gone from the manager, not just
        // hidden.
        waitFor("home tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MsgIndexFragment && f.isVisible())
                && main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PersonalFragment));
        // After logout the stored shop id goes back to -1.
        assertEquals(-1, AppPrefs.getShopId(main));
    }
}

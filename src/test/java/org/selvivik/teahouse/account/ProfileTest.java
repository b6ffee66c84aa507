/*
 * Drives the app's account screens against an in-process server whose shared `store` holds users,
 * shops and staff rows: switching between two shops from the work tab's title popup and from the
 * ended-trial dialog, saving a profile name and avatar, and resetting the password with an SMS
 * code. Each test registers a boss, logs in through `AccountBase`, then clicks views and polls
 * with `waitFor` until the screen or the store shows the result. Writes to `server.store` are
 * wrapped in `synchronized (server.store)` because the server reads the same object while
 * answering the app. The helpers `bossOfTwo`, `relaunch` and `userCenter` carry the steps several
 * tests share.
 */
package org.selvivik.teahouse.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylevel.library.photo.MediaChoseActivity;
import com.sylevel.library.ui.InputTextActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.index.turn.TurnShopActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.option.ResetPassActivity;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.index.PersonalFragment;
import org.selvivik.teahouse.ui.other.UserCenterActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Shop switch, own profile (name and avatar), password reset with an SMS code. */
public class ProfileTest extends AccountBase {
    /** A boss of two shops: the first one named first; returns the phone. */
    static String bossOfTwo(String first, String second) {
        // The first shop's registration creates the user; its stored `pwd` is read back so the
        // second shop is registered under the same phone and password, giving one login that owns
        // both.
        String phone = newShop(first);
        synchronized (server.store) {
            server.store.register(phone, server.store.find("user", "userPhone", phone).get("pwd").getAsString(), second, "茶街2号");
        }
        return phone;
    }

    /** The app's JumpEvent restarts the single-task main screen: it gets the intent anew. */
    static void relaunch(MainActivity main) {
        // Starting an activity is only recorded here, so the switch's restart intent is taken from
        // the recorded queue and must name `MainActivity`.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Hands the intent to the existing main screen as a new intent, so the same instance
        // reloads rather than a second one being built.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        waitFor("work tab", () -> fragment(main, ContentFragment.class).isVisible());
    }

    @Test
    public void titlePopupSwitchesToTheOtherShop() {
        String phone = bossOfTwo("东篱茶馆", "南山茶馆");
        MainActivity main = loginAs(phone);
        // Both shop ids must be stored, joined by a comma, and the first shop must be current
        // before the title can offer the other one.
        waitFor("shop ids and info", () -> AppPrefs.getShopIds(main).contains(",") && "东篱茶馆".equals(AppPrefs.getShop(main).getShopName()));
        main.findViewById(R.id.mtvWork).performClick();
        waitFor("work tab", () -> fragment(main, ContentFragment.class).isVisible());
        clickText(main.getWindow().getDecorView(), "东篱茶馆");
        waitFor("shop list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Position 1 is the list's second row; the wait below expects it to be the second shop.
        list.performItemClick(null, 1, 1);
        waitFor("switch", () -> "南山茶馆".equals(AppPrefs.getShop(main).getShopName()));
        relaunch(main);
        assertTrue(texts(main.getWindow().getDecorView()).contains("南山茶馆"));
        // The current shop id is expected to be one past the `shopId` on the boss's staff row.
        assertEquals(AppPrefs.getShopId(main), staffOf(phone).get("shopId").getAsInt() + 1);
    }

    @Test
    public void endedTrialOffersTheShopListAndSwitches() {
        String phone = bossOfTwo("西岭茶馆", "北窗茶馆");
        synchronized (server.store) {
            // A `probationEnd` of 0 makes the first shop's trial count as ended, so the login
            // below brings up the trial dialog that offers the shop switch.
            server.store.get("shop", "shopId", staffOf(phone).get("shopId").getAsInt()).addProperty("probationEnd", 0L);
        }
        MainActivity main = loginAs(phone);
        waitFor("trial dialog", () -> texts(dialog().getWindow().getDecorView()).contains("切换店铺"));
        clickText(dialog().getWindow().getDecorView(), "切换店铺");
        TurnShopActivity turn = next(TurnShopActivity.class);
        RecyclerView shops = turn.findViewById(R.id.recycler_view);
        waitFor("shops", () -> texts(shops).contains("北窗茶馆"));
        clickText(shops, "北窗茶馆");
        waitFor("switch", () -> "北窗茶馆".equals(AppPrefs.getShop(main).getShopName()));
        relaunch(main);
        waitFor("shop info", () -> texts(main.getWindow().getDecorView()).contains("北窗茶馆"));

        clickText(main.getWindow().getDecorView(), "北窗茶馆");
        waitFor("shop list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The popup marks the ended-trial shop with "已过期" next to its name.
        waitFor("ended trial marked", () -> texts(list).containsAll(java.util.Arrays.asList("西岭茶馆", "已过期")));
        // Tapping that expired shop at position 0 must not switch: after `settle` the current shop
        // is still the second one.
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("北窗茶馆", AppPrefs.getShop(main).getShopName());
    }

    /** From the mine tab through its toolbar to the user center, once the user's name has loaded. */
    static UserCenterActivity userCenter(MainActivity main, String name) {
        // Lets pending work finish so the tab click is not lost to a screen still loading.
        settle();
        main.findViewById(R.id.mtvUser).performClick();
        waitFor("mine tab", () -> fragment(main, PersonalFragment.class).isVisible());
        PersonalFragment mine = fragment(main, PersonalFragment.class);
        // The mine tab's first toolbar item opens the user center.
        mine.barRightClick(mine.getMenuOne());
        UserCenterActivity center = next(UserCenterActivity.class);
        View nameText = center.findViewById(R.id.userCenterNameText);
        // The name view is polled until the profile request has filled it in, so callers get a
        // screen with its data loaded.
        waitFor("user info", () -> texts(nameText).contains(name));
        return center;
    }

    @Test
    public void profileNameAndAvatarAreSaved() throws Exception {
        String phone = newShop("松涛茶馆");
        MainActivity main = loginAs(phone);
        // Until a name is saved, the user center is expected to show the phone number as the name.
        UserCenterActivity center = userCenter(main, phone);
        center.findViewById(R.id.userCenterNameBtn).performClick();
        InputTextActivity input = next(InputTextActivity.class);
        type(input, R.id.inputText, "李掌柜");
        menuOne(input);
        returnTo(center, input);
        // The new name is confirmed on the server's staff row, not just on screen.
        waitFor("name saved", () -> "李掌柜".equals(staffOf(phone).get("userName").getAsString()));
        settle();

        center.findViewById(R.id.userCenterLogoBtn).performClick();
        MediaChoseActivity media = next(MediaChoseActivity.class);
        media.findViewById(R.id.media_gallery).performClick();
        // The gallery tap's request is captured so it can be answered by hand with a temporary
        // JPEG file.
        Intent pick = shadowOf(media).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".jpg");
        byte[] bytes = "avatar-bytes".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        shadowOf(media).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        returnTo(center, media);
        String[] path = new String[1];
        // The one-slot array lets the lambda hand back the stored avatar path, since a lambda can
        // only capture effectively final locals; the wait ends once that path is non-empty.
        waitFor("avatar saved", () -> !(path[0] = server.store.find("user", "userPhone", phone).get("userAvator").getAsString()).isEmpty());
        waitFor("avatar shown", () -> path[0].equals(AppPrefs.getUserPic(center)));
        // Downloads the uploaded image from its URL and compares it byte for byte with the temp
        // file, which proves the upload kept the file's exact contents.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(ImageUrls.imageUrl(path[0])).build()).execute().body().bytes());

        // a profile that fails to load leaves no wait showing
        try (AutoCloseable refused = refusing("shop/user/get.json")) {
            // The user center is reopened through the mine tab while the profile endpoint is
            // refused.
            userCenter(main, "李掌柜");
            waitFor("refused", () -> "服务器繁忙".equals(toast()));
            // `settle` lets the failure handler run before checking that the wait dialog is not
            // left showing.
            settle();
            assertFalse(dialog().isShowing());
        }
    }

    @Test
    public void passwordResetWithTheSmsCodeThenLogsInWithTheNewOne() {
        String phone = newShop("清泉茶馆");
        MainActivity main = loginAs(phone);
        UserCenterActivity center = userCenter(main, phone);
        center.findViewById(R.id.userCenterPassBtn).performClick();
        ResetPassActivity reset = next(ResetPassActivity.class);
        click(reset, R.id.resetCodeBtn);
        waitFor("code sent", () -> "验证码已发送".equals(toast()));
        // `lastCode` reads the code the server issued for this phone, as if read from the SMS.
        type(reset, R.id.resetCode, server.store.lastCode(phone));
        type(reset, R.id.resetPass, "654321");
        type(reset, R.id.resetRepeatPass, "654321");
        // Both new-password fields must mask what is typed.
        for (int id : new int[]{R.id.resetPass, R.id.resetRepeatPass}) assertTrue(((TextView) reset.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        menuOne(reset);
        waitFor("reset", reset::isFinishing);
        assertEquals("修改成功", toast());

        // Logging out and back in with the new password shows the server stored it, not just the
        // reset screen.
        LoginActivity login = logout(main);
        submitLogin(login, phone, "654321");
        waitFor("login", login::isFinishing);
    }
}

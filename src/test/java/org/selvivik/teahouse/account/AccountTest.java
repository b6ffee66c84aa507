/*
 * Account flows run against AppTest's server: SMS-code login, four-page shop registration, invite
 * codes, scan login of a cashier and its exit. Codes are read from server.store.lastCode, and
 * results go back to the calling activity by hand through receiveResult. Most tests check both the
 * toast the user sees and the rows in the server's store.
 */
package org.selvivik.teahouse.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.login.CodeLoginActivity;
import org.selvivik.teahouse.old_ui.common.login.InviteActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.common.login.RegeditInviteActivity;
import org.selvivik.teahouse.old_ui.common.login.RegeditShopActivity;
import org.selvivik.teahouse.old_ui.common.login.VipIntroduceActivity;
import org.selvivik.teahouse.old_ui.index.free.CaptureActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeGuideActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeIndexFragment;
import org.selvivik.teahouse.old_ui.index.free.ScanLoginActivity;
import org.selvivik.teahouse.old_ui.index.waiter.TableFragment;
import org.selvivik.teahouse.server.Store;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** SMS-code login, shop registration, invite upgrade, scan login and logout. */
public class AccountTest extends AccountBase {
    @Test
    public void smsCodeLoginRefusesAWrongCodeAndLogsInWithTheSentOne() {
        String phone = newShop("听雨茶馆");
        LoginActivity login = openLogin();
        login.findViewById(R.id.loginCodeBtn).performClick();
        CodeLoginActivity code = next(CodeLoginActivity.class);
        type(code, R.id.codeLoginPhone, phone);
        click(code, R.id.codeLoginBtn);
        waitFor("code sent", () -> "验证码已发送".equals(toast()));
        type(code, R.id.codeLoginCode, "0000");
        click(code, R.id.codeLoginDoneBtn);
        // A wrong code leaves the code screen open.
        waitFor("refusal", () -> "验证码错误".equals(toast()));
        assertFalse(code.isFinishing());

        // The right code is the last one the store recorded for this phone.
        type(code, R.id.codeLoginCode, server.store.lastCode(phone));
        click(code, R.id.codeLoginDoneBtn);
        waitFor("login", code::isFinishing);
        // The result is passed back to the login screen by hand, and login then finishes as well.
        shadowOf(login).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), null);
        assertTrue(login.isFinishing());
        MainActivity main = (MainActivity) activity(MainActivity.class);
        waitFor("shop info", () -> "听雨茶馆".equals(AppPrefs.getShop(main).getShopName()));
    }

    @Test
    public void registrationRefusesAnInviteCodeThenOpensATrialShopAndLogsIn() {
        // The phone has no account yet, because this test's registration is what creates it.
        String phone = "13612340001";
        startApp();
        LoginIndexActivity index = agree();
        index.findViewById(R.id.regeditBtn).performClick();
        RegeditShopActivity reg = next(RegeditShopActivity.class);
        type(reg, R.id.inputName, "春山茶馆");
        type(reg, R.id.inputAddress, "茶街9号");
        // Registration moves through pages: name and address, then phone and code, then password
        // (pageThree), then pageFour.
        click(reg, R.id.nextBtn);
        type(reg, R.id.inputPhone, phone);
        click(reg, R.id.getCodeBtn);
        waitFor("code sent", () -> "验证码已发送".equals(toast()));
        type(reg, R.id.inputCode, server.store.lastCode(phone));
        click(reg, R.id.nextTwoBtn);
        waitFor("password page", () -> reg.findViewById(R.id.pageThree).isShown());
        type(reg, R.id.inputPass, "abc123");
        type(reg, R.id.inputRepeatPass, "abc123");
        for (int id : new int[]{R.id.inputPass, R.id.inputRepeatPass}) assertTrue(((EditText) reg.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg, R.id.nextThreeBtn);
        assertTrue(reg.findViewById(R.id.pageFour).isShown());

        // The skip button opens the introduction screen, but the buttons that follow are still on
        // reg's fourth page.
        click(reg, R.id.skipBtn);
        next(VipIntroduceActivity.class);
        click(reg, R.id.inviteBtn);
        RegeditInviteActivity invite = next(RegeditInviteActivity.class);
        type(invite, R.id.inviteText, "12345678");
        click(invite, R.id.inviteBtn);
        waitFor("refusal", () -> "邀请码无效".equals(toast()));
        // A refused invite code creates no user for the phone.
        assertTrue(server.store.find("user", "userPhone", phone) == null);

        click(reg, R.id.doneBtn);
        waitFor("registered", reg::isFinishing);
        // The finished registration's result goes back to the index, which then finishes.
        shadowOf(index).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), null);
        assertTrue(index.isFinishing());
        MainActivity main = (MainActivity) activity(MainActivity.class);
        waitFor("shop info", () -> "春山茶馆".equals(AppPrefs.getShop(main).getShopName()));
        // The new shop has status 1, and the password is stored in the form Store.encode gives it.
        assertEquals(1, AppPrefs.getShopStatus(main));
        assertEquals(Store.encode("abc123"), server.store.find("user", "userPhone", phone).get("pwd").getAsString());
    }

    @Test
    public void inviteUpgradeOfAFreeShopIsRefused() {
        String phone = newShop("竹影茶馆");
        MainActivity main = freeShopBoss(phone);
        fragment(main, FreeIndexFragment.class).getView().findViewById(R.id.mainInviteBtn).performClick();
        InviteActivity invite = next(InviteActivity.class);
        type(invite, R.id.inviteText, "1234");
        click(invite, R.id.inviteBtn);
        // The four-character code is refused right after the click.
        assertEquals("请输入邀请码", toast());
        type(invite, R.id.inviteText, "ABCD1234");
        click(invite, R.id.inviteBtn);
        waitFor("refusal", () -> "邀请码无效".equals(toast()));
        assertFalse(invite.isFinishing());
        // The refused invite leaves the shop's status at 3.
        assertEquals(3, server.store.get("shop", "shopId", staffOf(phone).get("shopId").getAsInt()).get("shopStatus").getAsInt());
    }

    @Test
    public void scanLoginLocksThePhoneAndExitLogsTheCashierOut() {
        String phone = newShop("云水茶馆");
        MainActivity main = freeShopBoss(phone);
        main.findViewById(R.id.freeRerutnBtn).performClick();
        // The camera permission is granted before the capture screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        TableFragment table = fragment(main, TableFragment.class);
        table.barRightTwoClick(table.getMenuTwo());
        CaptureActivity capture = next(CaptureActivity.class);
        // The preview surface's callback is called by hand so the capture screen goes on as if its
        // preview had started.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        // A text of another form is refused with a toast; the next text opens the scan-login
        // screen.
        capture.handleDecode(new Result("http://example.org/x", null, null, BarcodeFormat.QR_CODE), new Bundle());
        assertEquals("不支持此二维码", toast());
        capture.handleDecode(new Result("login.cashier.example/k42", null, null, BarcodeFormat.QR_CODE), new Bundle());
        ScanLoginActivity scan = next(ScanLoginActivity.class);
        click(scan, R.id.loginBtn);
        waitFor("scan login", scan::isFinishing);
        assertEquals("收银端登录成功", toast());
        // The part of the scanned text after its last slash, k42, is stored as the staff's webKey.
        assertEquals("k42", staffOf(phone).get("webKey").getAsString());

        // Starting the app again shows the scan lock on the table fragment while the cashier stays
        // logged in.
        MainActivity again = startApp();
        View lock = fragment(again, TableFragment.class).getView().findViewById(R.id.scanLockView);
        waitFor("scan lock", lock::isShown);
        clickText(lock, "退出");
        // Exiting hides the lock and clears scanLogin both in the store and in AppPrefs.
        waitFor("cashier logout", () -> !lock.isShown());
        assertEquals("收银端已经退出登录,先可以使用手机点单", toast());
        assertEquals(0, staffOf(phone).get("scanLogin").getAsInt());
        assertEquals(0, AppPrefs.getUserScanLogin(again));
    }
}

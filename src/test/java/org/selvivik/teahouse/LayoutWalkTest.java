/*
 * Walks the app's first screens by touch on a 360 by 740 dp phone, with native graphics so that
 * views really measure and draw. Each screen it reaches is saved as a picture under its name and
 * checked by Screens.assertFits, and each move is made with Screens.tap, which fails if the touch
 * lands on any other view. The steps run in a fixed order: the agreement dialog, the login index,
 * registration, password login, then the work tab and the screens it opens, then the mine tab and
 * about. The MainActivity from startApp is kept for the whole walk, because the tab taps go to it
 * after the login screen has finished.
 */
package org.selvivik.teahouse;

import static org.selvivik.teahouse.Screens.assertFits;
import static org.selvivik.teahouse.Screens.tap;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.common.login.RegeditShopActivity;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.other.AboutUsActivity;
import org.selvivik.teahouse.old_ui.waring.WarningIndexActivity;
import org.selvivik.teahouse.ui.goods.GoodsActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.index.PersonalFragment;

/**
 * The first screens on a phone of 360 by 740 dp, walked by touch from the start: no control or text on them
 * is 0 px or off the screen, and each tap reaches the control it aims at.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutWalkTest extends AppTest {

    @Test
    public void theFirstScreensFitAPhoneAndTakeTouches() {
        String phone = newShop("小屏茶馆");
        MainActivity main = startApp();
        LoginIndexActivity index = next(LoginIndexActivity.class);
        Dialog[] agreement = new Dialog[1];
        // The one-element array lets the lambda hand the dialog it found to the lines that follow,
        // since a lambda can't assign a local variable; waitFor polls until the latest dialog is
        // showing.
        waitFor("agreement", () -> (agreement[0] = ShadowDialog.getLatestDialog()).isShowing());
        fits(agreement[0].getWindow().getDecorView(), "agreement");
        // The accept control is looked up inside the dialog's own window, not the activity's,
        // because the dialog draws in a separate window.
        tap(clickableWith(agreement[0].getWindow().getDecorView(), "同意"));
        fits(index, "login-index");
        tap(index.findViewById(R.id.regeditBtn));
        // The register screen is only checked here; the next tap goes back to a view that is still
        // in the login index's window.
        fits(next(RegeditShopActivity.class), "register");
        tap(index.findViewById(R.id.loginBtn));
        LoginActivity login = next(LoginActivity.class);
        fits(login, "login");
        ((EditText) login.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPass)).setText("123456");
        tap(login.findViewById(R.id.loginSubmitBtn));
        // The login screen finishing is the sign that the login went through; the walk then
        // continues on main.
        waitFor("login", login::isFinishing);

        tap(main.findViewById(R.id.mtvWork));
        waitFor("work tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContentFragment && f.isVisible()));
        settle();
        fits(main, "work");
        // The warning and menu buttons are looked up from main, because the work tab's fragment
        // sits inside main's window.
        tap(main.findViewById(R.id.mainWarnBtn));
        fits(next(WarningIndexActivity.class), "warnings");
        tap(main.findViewById(R.id.menu_one));
        FunctionActivity functions = next(FunctionActivity.class);
        // The tiles may not exist yet when the screen opens, so the walk waits for a view with the
        // goods text before the layout is checked.
        waitFor("tiles", () -> find(functions.getWindow().getDecorView(), "商品") != null);
        fits(functions, "functions");
        // Searching only inside recycler_view makes the tap go to a tile, not to some other view
        // with the same text.
        tap(clickableWith(functions.findViewById(R.id.recycler_view), "商品"));
        fits(next(GoodsActivity.class), "goods");

        tap(main.findViewById(R.id.mtvUser));
        waitFor("mine tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalFragment && f.isVisible()));
        fits(main, "mine");
        tap(main.findViewById(R.id.btnAbout));
        fits(next(AboutUsActivity.class), "about");
    }

    /**
     * Calls settle() first so that the picture and the check see the screen after its pending work
     * has run.
     */
    private static void fits(Activity screen, String name) {
        settle();
        fits(screen.getWindow().getDecorView(), name);
    }

    private static void fits(View window, String name) {
        // The picture is saved before the assertion, so a screen that fails still leaves its
        // picture behind.
        Screens.shot(window, name);
        assertFits(window);
    }
}

/*
 * Steps that the account tests share on top of AppTest: typing and clicking by id, finding a staff
 * record in the test server's store by phone, picking a MainActivity fragment by type, setting up
 * the boss of a free-mode shop, and passing an activity's result back to its caller by hand.
 */
package org.selvivik.teahouse.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sylevel.library.ui.OldBaseActivity;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.free.FreeGuideActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Steps the account tests share. */
abstract class AccountBase extends AppTest {
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor("click", () -> true);
    }

    static JsonObject staffOf(String phone) {
        // Goes from the phone to the user row, then from its userId to the staff row. A phone with
        // no user makes find return null, and this line then throws.
        return server.store.find("staff", "userId", server.store.find("user", "userPhone", phone).get("userId").getAsInt());
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(MainActivity main, Class<T> cls) {
        // Returns the first fragment of that type; get() throws NoSuchElementException when there
        // is none.
        return (T) main.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    /** A new shop in free mode (status 3), its boss logged in and on the work tab. */
    static MainActivity freeShopBoss(String phone) {
        // The shop row is changed while holding the store's lock, because the test server works on
        // the same store.
        synchronized (server.store) {
            server.store.get("shop", "shopId", staffOf(phone).get("shopId").getAsInt()).addProperty("shopStatus", 3);
        }
        MainActivity main = loginAs(phone);
        // Waits until the app has taken up status 3, so that the work tab opens the free guide.
        waitFor("shop info", () -> AppPrefs.getShopStatus(main) == 3);
        main.findViewById(R.id.mtvWork).performClick();
        next(FreeGuideActivity.class);
        return main;
    }

    static void returnTo(Activity caller, Activity callee) {
        // Hands the callee's result code and data to the caller's onActivityResult, matched
        // through the intent that started the callee.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static void menuOne(OldBaseActivity a) {
        // Calls the first-menu handler directly, passing the activity's own menu view.
        a.onMenuOneClick(a.getMenuOne());
    }
}

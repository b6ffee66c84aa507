package org.selvivik.teahouse.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sylevel.library.ui.OldBaseActivity;

import org.selvivik.teahouse.AppTest;

/** Helpers of the staff area's tests. */
abstract class AreaTest extends AppTest {
    /** Taps the toolbar's first menu item, as the toolbar's own listener does. */
    static void menuOne(OldBaseActivity a) {
        a.onMenuOneClick(a.getMenuOne());
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    static void returnTo(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}

package org.selvivik.teahouse.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarovia.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;

import java.util.List;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;

/** Steps shared by the goods, service and setmeal tests. */
abstract class GoodsAreaTest extends AppTest {
    /** Types the text into the input screen the caller opened and hands its answer back. */
    static void input(Activity caller, String text) {
        InputTextActivity in = next(InputTextActivity.class);
        ((EditText) in.findViewById(R.id.inputText)).setText(text);
        in.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        shadowOf(caller).receiveResult(in.getIntent(), shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    /** Taps the toolbar's first menu item, as each base screen class hands it on. */
    static void menu(Activity a) {
        if (a instanceof BaseActivity) {
            ((BaseActivity) a).barRightClick(((BaseActivity) a).getMenuOne());
        } else if (a instanceof OldBaseActivity) {
            ((OldBaseActivity) a).onMenuOneClick(null);
        } else {
            ((com.sylevel.library.ui.BaseActivity) a).addMenuItem(null);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets list animations run, then tells whether the text is shown under v. */
    static boolean sees(View v, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return texts(v).contains(text);
    }

    static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static List<JsonObject> rows(String table, String field, String value) {
        synchronized (server.store) {
            return server.store.list(table, r -> r.has(field) && value.equals(r.get(field).getAsString()));
        }
    }

    /** A row a test seeds for the logged-in shop (the last registered one). */
    static int seed(String table, String idField, String... fields) {
        JsonObject row = new JsonObject();
        synchronized (server.store) {
            row.addProperty("shopId", server.store.table("shop").size());
            for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
            return server.store.insert(table, idField, row).get(idField).getAsInt();
        }
    }
}

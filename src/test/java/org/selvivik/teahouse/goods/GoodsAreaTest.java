package org.selvivik.teahouse.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.quarovia.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.AppPrefs;

/** Steps of the goods, service and setmeal tests; a tall screen lays out every row. */
@Config(qualifiers = "h1200dp")
abstract class GoodsAreaTest extends AppTest {
    /** Taps the button and types the text into the input screen it opens. */
    static void input(Activity caller, int button, String text) {
        caller.findViewById(button).performClick();
        InputTextActivity in = next(InputTextActivity.class);
        ((EditText) in.findViewById(R.id.inputText)).setText(text);
        in.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        back(caller, in);
    }

    static void back(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps the toolbar's first menu item, as each base screen class hands it on. */
    static void menu(Activity a) {
        if (a instanceof BaseActivity) {
            ((BaseActivity) a).barRightClick(((BaseActivity) a).getMenuOne());
        } else if (a instanceof OldBaseActivity) {
            ((OldBaseActivity) a).onMenuOneClick(null);
        } else {
            ((com.sylevel.library.ui.BaseActivity) a).onMenuOneClick(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu dialog's first item (add) or bottom button (categories). */
    static void menuChoice(Activity a, boolean add) {
        menu(a);
        if (add) {
            ((ListView) dialog().findViewById(R.id.lv_dialog_list)).performItemClick(null, 0, 0);
        } else {
            dialog().findViewById(R.id.cancelBtn).performClick();
        }
    }

    static void save(Activity caller, Activity edit) {
        menu(edit);
        waitFor("saved", edit::isFinishing);
        back(caller, edit);
    }

    /** Lets list animations run first. */
    static boolean sees(View v, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return texts(v).contains(text);
    }

    /** Taps the row showing the text, first opening its group when it is closed. */
    static void openRow(RecyclerView list, String group, String row) {
        if (!sees(list, row)) clickText(list, group);
        waitFor(row, () -> sees(list, row));
        clickText(list, row);
    }

    /** Drops one row on another, as the list's drag does. */
    static void drag(RecyclerView list, int from, int to) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(from);
        adapter.onItemDragMoving(held, list.findViewHolderForAdapterPosition(to));
        adapter.onItemDragEnd(held);
    }

    /** The rows with that value, of the logged-in shop where a row names its shop. */
    static List<JsonObject> rows(String table, String field, String value) {
        int shop = AppPrefs.getShopId(RuntimeEnvironment.getApplication());
        synchronized (server.store) {
            return server.store.list(table, r -> r.has(field) && value.equals(r.get(field).getAsString())
                    && (!r.has("shopId") || r.get("shopId").getAsInt() == shop));
        }
    }

    /** A row of the logged-in shop (the last registered one). */
    static int seed(String table, String idField, String... fields) {
        JsonObject row = new JsonObject();
        synchronized (server.store) {
            row.addProperty("shopId", server.store.table("shop").size());
            for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
            return server.store.insert(table, idField, row).get(idField).getAsInt();
        }
    }
}

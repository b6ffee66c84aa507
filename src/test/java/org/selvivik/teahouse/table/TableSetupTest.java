/*
 * Checks table setup from the function menu's "台号". The boss adds, renames, deletes and re-sorts
 * table categories, then adds a table, sees it in the boss grid, renames it and deletes it. Names
 * are entered through the shared input dialog with input, category rows are deleted with
 * clickDelete, and the results are checked in the store with stored. The later steps reuse the
 * TableActivity window captured at the start, which stays on the back stack while sub-screens open
 * and finish.
 */
package org.selvivik.teahouse.table;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.vip.BossTableActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.table.TableActivity;
import org.selvivik.teahouse.ui.table.TableCategoryActivity;
import org.selvivik.teahouse.ui.table.TableInfoActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Table categories and tables, from the function menu's "台号". */
@Config(qualifiers = "h1280dp")
public class TableSetupTest extends TableBase {

    /**
     * Needs an input dialog on top: it fills the dialog's text field and taps its done button.
     */
    static void input(String text) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.dialogInputText)).setText(text);
        d.findViewById(R.id.dialogInputDoneBtn).performClick();
    }

    /** The logged-in shop's row with that value. */
    static JsonObject stored(String table, String field, String value) {
        // The shop is read from the logged-in prefs, so stored only sees that shop's rows.
        int shop = AppPrefs.getShopId(RuntimeEnvironment.getApplication());
        synchronized (server.store) {
            // Returns the first match or null when there is none; field values are compared as
            // strings, so numeric ids must be passed in text form.
            return server.store.list(table, r -> r.get("shopId").getAsInt() == shop && value.equals(r.get(field).getAsString()))
                    .stream().findFirst().orElse(null);
        }
    }

    @Test
    public void bossAddsRenamesDeletesAndSortsTableCategories() {
        MainActivity main = bossOnWorkTab("望山茶馆");
        int shop = AppPrefs.getShopId(main);
        row("tableCategory", "catgoryId", "shopId", shop, "catgoryName", "大厅", "sort", 0);
        row("tableCategory", "catgoryId", "shopId", shop, "catgoryName", "茶室", "sort", 1);
        TableActivity tables = openFunction(main, "台号", TableActivity.class);
        waitFor("categories", () -> texts(tables.getWindow().getDecorView()).contains("茶室"));
        tables.barRightClick(new RoboMenuItem());
        // The dialog's cancelBtn is the button that goes on to the category screen.
        dialog().findViewById(R.id.cancelBtn).performClick();
        TableCategoryActivity cats = next(TableCategoryActivity.class);
        View list = cats.getWindow().getDecorView();

        clickText(list, "添加");
        input("包间");
        waitFor("added", () -> texts(list).contains("包间"));
        // A new category gets sort 2, after the shop's existing 0 and 1.
        assertEquals(2, stored("tableCategory", "catgoryName", "包间").get("sort").getAsInt()); // after the shop's two
        // Tapping an existing category opens the input dialog to rename it.
        clickText(list, "茶室");
        input("雅间");
        waitFor("renamed", () -> texts(list).contains("雅间"));
        clickDelete(list, "大厅");
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("deleted", () -> !texts(list).contains("大厅"));

        // The right bar action saves the order and closes the screen.
        cats.barRightClick(new RoboMenuItem());
        waitFor("sorted", cats::isFinishing);
        assertEquals(null, stored("tableCategory", "catgoryName", "大厅"));
        // With "大厅" (sort 0) deleted, saving renumbers the rest from 0: "雅间" gets 0 and "包间" gets
        // 1.
        assertEquals(0, stored("tableCategory", "catgoryName", "雅间").get("sort").getAsInt());
        assertEquals(1, stored("tableCategory", "catgoryName", "包间").get("sort").getAsInt());
    }

    /** Taps "删除" in the row that shows that name. */
    static void clickDelete(View root, String name) {
        // Only rows attached to the RecyclerView are searched, so the row must be on screen;
        // otherwise an AssertionError is thrown.
        android.support.v7.widget.RecyclerView rv = root.findViewById(R.id.recycleView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.ivDel).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void bossAddsATableThatShowsInTheGridThenRenamesAndDeletesIt() {
        MainActivity main = bossOnWorkTab("临溪茶馆");
        row("tableCategory", "catgoryId", "shopId", AppPrefs.getShopId(main), "catgoryName", "大厅", "sort", 0);
        TableActivity tables = openFunction(main, "台号", TableActivity.class);
        View list = tables.getWindow().getDecorView();
        waitFor("categories", () -> texts(list).contains("大厅"));
        tables.barRightClick(new RoboMenuItem());
        ListView items = dialog().findViewById(R.id.lv_dialog_list);
        // Position 0 picks the first category in the dialog, here "大厅", the only one.
        items.performItemClick(null, 0, 0);
        TableInfoActivity info = next(TableInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).contains("大厅"));
        info.findViewById(R.id.tableAddNameBtn).performClick();
        input("A8");
        info.barRightClick(new RoboMenuItem());
        waitFor("added", info::isFinishing);
        // The shop's first table gets sort 0.
        assertEquals(0, stored("table", "tableName", "A8").get("sort").getAsInt()); // the shop's first
        // The table's catgoryId is read as a string, so stored can match the category row by it.
        assertEquals("大厅", stored("tableCategory", "catgoryId",
                stored("table", "tableName", "A8").get("catgoryId").getAsString()).get("catgoryName").getAsString());

        ContentFragment work = shown(main, ContentFragment.class);
        work.barRightTwoClick(work.getMenuTwo());
        GridView grid = next(BossTableActivity.class).findViewById(R.id.stickyGridView);
        // The grid must show exactly the category header and the new table.
        waitFor("grid", () -> texts(grid).equals(asList("大厅", "A8")));

        // Tapping the category in TableActivity's list expands its tables.
        clickText(list, "大厅");
        waitFor("tables", () -> texts(list).contains("A8"));
        clickText(list, "A8");
        TableInfoActivity edit = next(TableInfoActivity.class);
        edit.findViewById(R.id.tableAddNameBtn).performClick();
        input("A9");
        edit.barRightClick(new RoboMenuItem());
        waitFor("renamed", edit::isFinishing);
        // Renaming updates the table row, so no row keeps the old name.
        assertEquals(null, stored("table", "tableName", "A8"));
        // When the edit screen finishes, the list reloads, so the category is waited for and
        // expanded again.
        waitFor("list", () -> texts(list).contains("大厅"));
        clickText(list, "大厅");
        waitFor("tables", () -> texts(list).contains("A9"));
        clickText(list, "A9");
        TableInfoActivity del = next(TableInfoActivity.class);
        del.findViewById(R.id.btnDel).performClick();
        waitFor("deleted", del::isFinishing);
        assertEquals(null, stored("table", "tableName", "A9"));
    }
}

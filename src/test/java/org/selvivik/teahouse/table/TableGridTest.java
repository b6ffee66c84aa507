/*
 * Checks the boss's table grid, which is built from category and table rows seeded into the store.
 * Headers and tables must appear in their sort order, and tapping a table must open a screen that
 * depends on whether the table has an open order. A second test rebuilds the table screen through
 * an ActivityController, so it can recreate the screen and count its grid fragments. nextScreen
 * reads the intent each tap or menu action started.
 */
package org.selvivik.teahouse.table;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.vip.BossTableActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.index.waiter.TableFragment;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** The table grid, its category headers and the state an open order gives a table. */
@Config(qualifiers = "h1280dp")
public class TableGridTest extends TableBase {

    @Test
    public void bossSeesTablesUnderTheirCategoriesAndAnOpenOrderOccupiesItsTable() {
        MainActivity main = bossOnWorkTab("云水茶馆");
        int shop = AppPrefs.getShopId(main);
        // row returns the inserted object carrying its new id; the field names are spelled as the
        // store's columns are.
        int hall = row("tableCategory", "catgoryId", "shopId", shop, "catgoryName", "大厅", "sort", 0).get("catgoryId").getAsInt();
        int room = row("tableCategory", "catgoryId", "shopId", shop, "catgoryName", "包间", "sort", 1).get("catgoryId").getAsInt();
        // 牡丹 is inserted first but under the room category, whose sort is 1, so the grid must
        // still list it after the hall's tables.
        row("table", "tableId", "shopId", shop, "catgoryId", room, "tableName", "牡丹", "sort", 0);
        int a1 = row("table", "tableId", "shopId", shop, "catgoryId", hall, "tableName", "A1", "sort", 0).get("tableId").getAsInt();
        row("table", "tableId", "shopId", shop, "catgoryId", hall, "tableName", "B1", "sort", 1);
        row("order", "orderId", "shopId", shop, "tableId", a1, "orderStatus", 0);

        ContentFragment work = shown(main, ContentFragment.class);
        work.barRightTwoClick(work.getMenuTwo());
        BossTableActivity tables = next(BossTableActivity.class);
        GridView grid = tables.findViewById(R.id.stickyGridView);
        waitFor("tables", () -> texts(grid).containsAll(asList("大厅", "A1", "B1", "包间", "牡丹")));
        // Exact order: each category header is followed by its own tables, the hall before the
        // room and A1 before B1, each by its sort value.
        assertEquals(asList("大厅", "A1", "B1", "包间", "牡丹"), texts(grid));

        // A1 has an order with orderStatus 0 and opens OrderItemActivity; B1 has none and opens
        // PlaceOrderActivity.
        tapTable(grid, "A1");
        assertEquals(OrderItemActivity.class.getName(), nextScreen());
        tapTable(grid, "B1");
        assertEquals(PlaceOrderActivity.class.getName(), nextScreen());
    }

    @Test
    public void bossTablesRecreatedAfterARotationShowTheGridOnce() {
        MainActivity main = bossOnWorkTab("云山茶馆");
        ContentFragment work = shown(main, ContentFragment.class);
        work.barRightTwoClick(work.getMenuTwo());
        // Builds the activity from the intent the work fragment just started, so the controller
        // owns it and can recreate it.
        ActivityController<BossTableActivity> tables = Robolectric.buildActivity(BossTableActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        // recreate tears the activity down and restores it from saved state, as after a rotation.
        tables.recreate();
        settle();
        // After recreation there must be exactly one TableFragment; a count of two means the grid
        // was added again on top of the restored one.
        assertEquals(1, tables.get().getSupportFragmentManager().getFragments().stream()
                .filter(TableFragment.class::isInstance).count());
    }

    /**
     * Takes and consumes the next started intent and returns its class name; it throws a
     * NullPointerException when nothing was started.
     */
    static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}

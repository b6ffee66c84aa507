/*
 * Checks the expense screens: listing payouts, narrowing them to today's range, opening one's
 * detail and deleting it. The payouts are written straight into `server.store` by `payout`,
 * because no screen adds them. One payout is backdated so the date filter has something to drop.
 * `lastAction` finds the confirm button of the delete dialog by its position in the view tree
 * rather than by its text.
 */
package org.selvivik.teahouse.expend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.expend.ExpendActivity;
import org.selvivik.teahouse.ui.expend.ExpendInfoActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Expenses listed, filtered by a chosen range, one viewed and deleted. */
public class ExpendTest extends AppTest {

    /** A payout the cashier recorded (the app itself offers no way to add one). */
    private static JsonObject payout(String shopName, String name, double money) {
        // Builds the row with the fields the list and detail screens read: shop, name, money, a
        // time, a duty shift and one line item named after the payout.
        JsonObject e = new JsonObject();
        e.addProperty("shopId", server.store.find("shop", "shopName", shopName).get("shopId").getAsInt());
        e.addProperty("incomeName", name);
        e.addProperty("incomeMoney", money);
        e.addProperty("orderMoney", money);
        // `%tF %<tT` prints the same date twice, as `yyyy-MM-dd` and then `HH:mm:ss`, because `<`
        // reuses the previous argument.
        e.addProperty("detailTime", String.format("%tF %<tT", new java.util.Date()));
        e.addProperty("dutyId", 1);
        e.addProperty("dutyName", "早班");
        JsonArray rows = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("itemName", name + "明细");
        item.addProperty("itemMoney", money);
        rows.add(item);
        e.add("rows", rows);
        synchronized (server.store) {
            // The returned row carries the `expandOrderId` the insert assigned, which the test
            // later uses to check the deletion.
            return server.store.insert("expend", "expandOrderId", e);
        }
    }

    @Test
    public void expensesAreListedViewedAndDeleted() {
        MainActivity main = bossOnWorkTab("支出茶馆");
        JsonObject tea = payout("支出茶馆", "买茶叶", 50);
        // The time is changed after the insert, so the test counts on the returned object being
        // the stored row itself.
        payout("支出茶馆", "水电费", 30).addProperty("detailTime", "2020-01-01 10:00:00");
        main.findViewById(R.id.mainExpendBtn).performClick();
        ExpendActivity list = next(ExpendActivity.class);
        waitFor("list", () -> texts(list.getWindow().getDecorView()).contains("水电费"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("买茶叶"));

        list.barRightClick(list.getMenuOne());
        pickToday(list);
        String today = String.format("%tF", new java.util.Date());
        // After picking today, the range label shows today's date twice around " - ", and only the
        // undated-today payout is gone.
        waitFor("today's", () -> texts(list.getWindow().getDecorView()).containsAll(Arrays.asList(today + " - " + today, "买茶叶"))
                && !texts(list.getWindow().getDecorView()).contains("水电费"));

        clickText(list.getWindow().getDecorView(), "买茶叶");
        ExpendInfoActivity info = next(ExpendInfoActivity.class);
        waitFor("detail", () -> texts(info.getWindow().getDecorView()).contains("买茶叶明细"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("早班"));

        info.barRightClick(info.getMenuOne());
        // The dialog's last clickable view is the one that confirms the deletion.
        lastAction(dialog().getWindow().getDecorView()).performClick();
        waitFor("deleted", () -> server.store.find("expend", "expandOrderId", tea.get("expandOrderId").getAsInt()) == null);
        waitFor("closed", info::isFinishing);
        // The detail screen closes with `RESULT_OK` for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertNull(server.store.find("expend", "expandOrderId", tea.get("expandOrderId").getAsInt()));
    }

    /** The dialog's last action (its texts are the app's hidden strings, so it is found by place). */
    private static View lastAction(View v) {
        // A view with a click listener is the candidate unless a clickable view is found further
        // down.
        View last = v.hasOnClickListeners() ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = lastAction(((ViewGroup) v).getChildAt(i));
                // Children are visited in order and each hit overwrites the last, so the deepest
                // and latest clickable view in tree order wins; with none, the result is null.
                if (found != null) last = found;
            }
        }
        return last;
    }
}

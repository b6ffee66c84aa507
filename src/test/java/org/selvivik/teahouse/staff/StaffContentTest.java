/*
 * Checks three content flows against the test server's store. The first changes the deleted-order
 * warning through a picker dialog, and the second confirms the prefilled reduce limit in the
 * warning settings. The third seeds a free training course straight into the store, signs up for
 * it, and finds it on the mine tab. The private list helper finds the picker's ListView by type in
 * the dialog's view tree.
 */
package org.selvivik.teahouse.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import com.sylevel.library.ui.InputTextActivity;
import org.selvivik.teahouse.R;
import android.content.Intent;

import org.selvivik.teahouse.old_ui.waring.EarlyWarningSettingActivity;
import org.selvivik.teahouse.ui.msg.ArticleDetailActivity;
import org.selvivik.teahouse.ui.msg.ArticleListActivity;
import org.selvivik.teahouse.ui.other.MineTrainActivity;
import org.selvivik.teahouse.old_ui.waring.WarningIndexActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Warning thresholds, training courses, products. */
public class StaffContentTest extends AreaTest {

    /**
     * Depth-first search that returns the first ListView found, the given view included; it
     * returns null for a leaf that is not a ViewGroup and when no descendant matches.
     */
    private static ListView list(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void deletingAnOrderIsSetToNeedApproval() {
        MainActivity main = bossOnWorkTab("清心茶馆");
        main.findViewById(R.id.mainWarnBtn).performClick();
        WarningIndexActivity index = next(WarningIndexActivity.class);
        // Calls the menu handler directly rather than clicking a menu item, passing null for the
        // view argument.
        index.onMenuOneClick(null);
        EarlyWarningSettingActivity setting = next(EarlyWarningSettingActivity.class);
        TextView delOrder = setting.findViewById(R.id.warningSettingDelOrder);
        // Waits until the current setting "记录" has arrived from the server, so the change below
        // starts from a known value.
        waitFor("loaded", () -> "记录".contentEquals(delOrder.getText()));
        setting.findViewById(R.id.warningSettingDelOrderBtn).performClick();
        ListView options = list(dialog().getWindow().getDecorView());
        // Picks the second option (position 1); the label then reads "审核并记录" and the shop's
        // setting row holds orderRemoveWarn 2.
        options.performItemClick(options.getChildAt(1), 1, 1);
        waitFor("saved", () -> "设置成功".equals(toast()));
        assertEquals("审核并记录", delOrder.getText().toString());
        JsonObject row = server.store.find("shopSetting", "shopId", AppPrefs.getShopId(main));
        assertEquals(2, row.get("orderRemoveWarn").getAsInt());
    }

    @Test
    public void confirmingThePrefilledReduceLimitSavesIt() {
        MainActivity main = bossOnWorkTab("限额茶馆");
        main.findViewById(R.id.mainWarnBtn).performClick();
        next(WarningIndexActivity.class).onMenuOneClick(null);
        EarlyWarningSettingActivity setting = next(EarlyWarningSettingActivity.class);
        TextView money = setting.findViewById(R.id.warningSettingMoneyText);
        // A new shop's reduce limit shows as "0元"; the input screen opened next is prefilled with
        // that value.
        waitFor("loaded", () -> "0元".contentEquals(money.getText()));
        setting.findViewById(R.id.warningSettingMoneyBtn).performClick();
        InputTextActivity input = next(InputTextActivity.class);
        // Confirms the input screen without typing, so the prefilled value is what gets saved.
        input.onMenuOneClick(null);
        // Robolectric does not route results between activities, so the input screen's result
        // intent is handed to the settings screen with RESULT_OK, which triggers the save.
        shadowOf(setting).receiveResult(new Intent(setting, InputTextActivity.class), Activity.RESULT_OK, shadowOf(input).getResultIntent());
        waitFor("saved", () -> "设置成功".equals(toast()));
        assertEquals("0元", money.getText().toString());
    }

    @Test
    public void freeCourseIsSignedUpAndListedAsMine() {
        MainActivity main = loginAs(newShop("问茶茶馆"));
        JsonObject course;
        // Holds the store's lock while building and inserting the row, so other code that locks
        // the store never sees it half built.
        synchronized (server.store) {
            // Flat key/value pairs, read two at a time by the loop below and added as string
            // properties.
            String[] p = {"articleTitle", "茶艺师培训", "articleSummary", "三天", "articleContent", "<p>课程</p>", "articleCover", "",
                    "userName", "李老师", "trainLocation", "杭州", "trainPhone", "13900000001", "publishedDate", "2026-01-02 10:00:00",
                    "trainStartTime", "2026-02-01 09:00:00", "trainEndTime", "2026-02-03 17:00:00"};
            course = new JsonObject();
            for (int i = 0; i < p.length; i += 2) course.addProperty(p[i], p[i + 1]);
            // These fields are added separately so they are stored as JSON numbers: articleType 2,
            // sellPrice 0 for a free course, trainStatus 1.
            course.addProperty("articleType", 2);
            course.addProperty("sellPrice", 0);
            course.addProperty("trainStatus", 1);
            server.store.insert("article", "articleId", course);
            // insert assigns articleId on this same object; copying it to trainId lets the one row
            // also be found as the training record.
            course.add("trainId", course.get("articleId"));
        }
        // Starts the article list directly, with "培训" as its title extra.
        main.startActivity(new Intent(main, ArticleListActivity.class).putExtra("title", "培训"));
        ArticleListActivity list = next(ArticleListActivity.class);
        waitFor("course", () -> texts(list.getWindow().getDecorView()).contains("茶艺师培训"));
        clickText(list.getWindow().getDecorView(), "茶艺师培训");
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        TextView button = detail.findViewById(R.id.tvTrainBtn);
        waitFor("course", () -> "我要报名".contentEquals(button.getText()));
        button.performClick();
        // Confirms the sign-up dialog by tapping "是".
        clickText(dialog().getWindow().getDecorView(), "是");
        waitFor("signed up", () -> "已经报名".contentEquals(button.getText()));
        assertEquals("报名成功", toast());

        main.findViewById(R.id.mtvUser).performClick();
        // btnTrain is null until the mine tab's view is built, hence the null check before
        // isShown.
        waitFor("mine tab", () -> main.findViewById(R.id.btnTrain) != null && main.findViewById(R.id.btnTrain).isShown());
        main.findViewById(R.id.btnTrain).performClick();
        MineTrainActivity mine = next(MineTrainActivity.class);
        waitFor("mine", () -> texts(mine.getWindow().getDecorView()).contains("茶艺师培训"));
    }
}

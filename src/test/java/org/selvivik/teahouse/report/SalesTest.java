package org.selvivik.teahouse.report;

import android.view.View;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesActivity;
import org.selvivik.teahouse.ui.achievement.AchievementActivity;
import org.selvivik.teahouse.ui.achievement.AchievementCatActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Jobs 60-61: the sales of the items the staff ordered, by month, and the achievements of a month and a category. */
public class SalesTest extends ReportBase {

    @Test
    public void monthlySalesOpenTheMonthsAchievements() {
        MainActivity main = shopOnDuty("业绩茶馆");
        main.findViewById(R.id.mtvUser).performClick();
        waitFor("personal tab", () -> main.findViewById(R.id.btnAmount) != null);
        main.findViewById(R.id.btnAmount).performClick();
        View root = next(SalesActivity.class).getWindow().getDecorView();
        String month = time(60000).substring(0, 7);
        see(root, month, "425.0", "70.0");
        clickText(root, month);
        View month0 = next(AchievementActivity.class).getWindow().getDecorView();
        see(month0, "¥425.0", "¥70.0", "红茶");
        clickText(month0, "红茶");
        see(next(AchievementCatActivity.class).getWindow().getDecorView(), "¥336.0", "¥70.0");
    }
}

package org.selvivik.teahouse.report;

import android.view.View;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesActivity;
import org.selvivik.teahouse.ui.achievement.AchievementActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** Jobs 60-61: the staff's sales by month and the achievements of a month. */
public class SalesTest extends ReportBase {

    @Test
    public void monthlySalesOpenTheMonthsAchievements() {
        MainActivity main = shopOnDuty("业绩茶馆");
        main.findViewById(R.id.mtvUser).performClick();
        waitFor("personal tab", () -> main.findViewById(R.id.btnAmount) != null);
        main.findViewById(R.id.btnAmount).performClick();
        View root = next(SalesActivity.class).getWindow().getDecorView();
        String month = time(60000).substring(0, 7);
        see(root, month, "80.0", "10.0");
        clickText(root, month);
        see(next(AchievementActivity.class).getWindow().getDecorView(), "¥80.0", "¥10.0");
    }
}

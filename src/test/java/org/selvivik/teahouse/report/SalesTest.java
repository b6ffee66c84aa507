/*
 * Follows one duty's sales through the achievement screens and checks the amounts each one shows.
 * It starts on the statistics screen and goes to the achievements by category and then, on the
 * second tab, by staff. It then goes through the personal tab's monthly sales list down to one
 * month, that month's 红茶 category and the single goods' detail. Each screen is opened by tapping a
 * control or label on the one before it, so the taps must keep this order.
 */
package org.selvivik.teahouse.report;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.statistical.StatisticalActivity;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesActivity;
import org.selvivik.teahouse.ui.achievement.AchievementActivity;
import org.selvivik.teahouse.ui.achievement.AchievementCatActivity;
import org.selvivik.teahouse.ui.achievement.AchievementDetailActivity;
import org.selvivik.teahouse.ui.index.MainActivity;

/** The sales of the items the staff ordered, by month, and the achievements of a month, a category and its goods. */
public class SalesTest extends ReportBase {

    @Test
    public void monthlySalesOpenTheMonthsAchievements() {
        MainActivity main = shopOnDuty("业绩茶馆");
        // the duty's achievements by staff: the boss's commission, 14 正山小种 at a fixed 5
        openFunction(main, "统计分析", StatisticalActivity.class).findViewById(R.id.switchBtn).performClick();
        AchievementActivity all = next(AchievementActivity.class);
        see(all.getWindow().getDecorView(), "红茶");
        ((TabLayout) all.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab index 1 lists the achievements by staff, where the boss row carries the whole 70.0
        // commission.
        see(all.getWindow().getDecorView(), "老板", "提成金额:  ¥70.0");

        main.findViewById(R.id.mtvUser).performClick();
        // The amount button is looked up only once it exists after the tab switch, since clicking
        // earlier would hit a null view.
        waitFor("personal tab", () -> main.findViewById(R.id.btnAmount) != null);
        main.findViewById(R.id.btnAmount).performClick();
        View root = next(SalesActivity.class).getWindow().getDecorView();
        // The first seven characters of time(60000) are the month label that the sales list shows
        // as a row and that is tapped below.
        String month = time(60000).substring(0, 7);
        see(root, month, "425.0", "70.0");
        clickText(root, month);
        View month0 = next(AchievementActivity.class).getWindow().getDecorView();
        see(month0, "¥425.0", "¥70.0", "红茶");
        clickText(month0, "红茶");
        View category = next(AchievementCatActivity.class).getWindow().getDecorView();
        // The category's 336.0 is part of the month's 425.0, but its commission equals the month's
        // 70.0, so this category earned all of it.
        see(category, "¥336.0", "¥70.0", "正山小种", "提成金额:  ¥70.0");
        clickText(category, "正山小种");
        // The detail lists two fixed-commission lines, 25.0 + 45.0 = 70.0, which matches the
        // category and month totals above.
        see(next(AchievementDetailActivity.class).getWindow().getDecorView(), "固定提成:  ¥25.0", "固定提成:  ¥45.0");
    }
}

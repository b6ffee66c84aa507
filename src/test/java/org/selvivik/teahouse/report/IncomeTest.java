package org.selvivik.teahouse.report;

import android.view.View;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.report.IncomeActivity;
import org.selvivik.teahouse.ui.report.IncomeTableActivity;
import org.selvivik.teahouse.ui.report.ReportSwitchActivity;

/** Jobs 58-59: the income report of the open duty and its settlement table by day. */
public class IncomeTest extends ReportBase {

    @Test
    public void incomeReportOfTheDutyOpensItsTableByDay() {
        shopOnDuty("收入茶馆").findViewById(R.id.mainQuickBillingBtn).performClick();
        clickText(next(ReportSwitchActivity.class).getWindow().getDecorView(), "新版");
        View root = next(IncomeActivity.class).getWindow().getDecorView();
        see(root, "¥80.00", "¥20.00", "微信消费", "¥50.00", "现金消费", "¥30.00");
        root.findViewById(R.id.btnTotal).performClick();
        see(next(IncomeTableActivity.class).getWindow().getDecorView(), "现金", "微信", "30.0", "50.0", time(60000).substring(0, 10));
    }
}

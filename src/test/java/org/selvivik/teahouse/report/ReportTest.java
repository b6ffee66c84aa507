package org.selvivik.teahouse.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.dynamic.DynamicActivity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicSearchAcvity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicTimeSearchActivity;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity;
import org.selvivik.teahouse.old_ui.report.ReportActivity;
import org.selvivik.teahouse.old_ui.statistical.StatisticalActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.report.ReportSwitchActivity;

/** Jobs 55-57: the business report of the open duty, its statistics and the payment dynamics. */
public class ReportTest extends ReportBase {

    @Test
    public void dutyReportSumsThePaymentsByWay() {
        MainActivity main = shopOnDuty("账房茶馆");
        main.findViewById(R.id.mainQuickBillingBtn).performClick();
        clickText(next(ReportSwitchActivity.class).getWindow().getDecorView(), "旧版");
        View root = next(ReportActivity.class).getWindow().getDecorView();
        see(root, "营业收入", "¥80.00", "现金消费", "¥30.00", "微信消费", "¥50.00");
        clickText(root, "吧台现金");
        see(root, "前台支出", "¥20.00", "¥10.00");
    }

    @Test
    public void statisticsSumTheDutysSalesByCategory() {
        MainActivity main = shopOnDuty("统计茶馆");
        View root = openFunction(main, "统计分析", StatisticalActivity.class).getWindow().getDecorView();
        see(root, "¥80.00", "¥10.00", "2个", "红茶");
    }

    @Test
    public void dynamicsListTheEndedOrdersOpenOneAndSearch() {
        MainActivity main = shopOnDuty("流水茶馆");
        main.findViewById(R.id.mainDynamicBtn).performClick();
        DynamicActivity dynamic = next(DynamicActivity.class);
        View root = dynamic.getWindow().getDecorView();
        see(root, "0笔单据正在进行中\n共计0元", "1笔单据已结束\n共计80元", "A1");
        assertTrue(((RadioButton) root.findViewById(R.id.dynamicPageOne)).isChecked());
        clickText(root, "1笔单据已结束\n共计80元");
        clickText(root, "A1");
        assertEquals(order, next(OrderInfoActivity.class).getIntent().getIntExtra("id", 0));

        dynamic.onMenuOneClick(null);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        DynamicTimeSearchActivity filter = next(DynamicTimeSearchActivity.class);
        filter.onMenuOneClick(null);
        shadowOf(dynamic).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        see(next(DynamicSearchAcvity.class).getWindow().getDecorView(), "A1");
    }
}

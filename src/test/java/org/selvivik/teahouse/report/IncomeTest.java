/*
 * Checks the new income report for the open duty that ReportBase sets up, then its settlement
 * table by day, then the order list behind 营业收入. The order list is fetched by calling
 * IncomeReportApi directly with the filter the report puts in its detail intent. The callback's
 * outcome is turned into text rows and compared.
 */
package org.selvivik.teahouse.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.IncomeDetail;
import org.selvivik.teahouse.net.IncomeReportApi;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.ui.report.IncomeActivity;
import org.selvivik.teahouse.ui.report.IncomeTableActivity;
import org.selvivik.teahouse.ui.report.ReportSwitchActivity;
import org.selvivik.teahouse.vo.BaseTimeSearchVo;

/** The income report of the open duty, its settlement table by day and its orders. */
public class IncomeTest extends ReportBase {

    @Test
    public void incomeReportOfTheDutyOpensItsTableByDayAndItsOrders() {
        // The quick billing button leads to a version choice, where 新版 opens IncomeActivity.
        shopOnDuty("收入茶馆").findViewById(R.id.mainQuickBillingBtn).performClick();
        clickText(next(ReportSwitchActivity.class).getWindow().getDecorView(), "新版");
        IncomeActivity income = next(IncomeActivity.class);
        View root = income.getWindow().getDecorView();
        // Totals from ReportBase's orders: 209 at A1 plus 216 at B1 is 425, payout 20, cash 109 +
        // 166 = 275, bank card 100, group-buy 50.
        see(root, "¥425.00", "¥20.00", "现金消费", "¥275.00", "网银消费", "¥100.00", "团购消费", "¥50.00");
        // The figures under the charts must be laid out before the total button is tapped.
        waitFor("figures laid out under the charts", () -> root.findViewById(R.id.tv1).getHeight() > 0);
        root.findViewById(R.id.btnTotal).performClick();
        // The table by day shows the same per-way sums and today's date, taken a minute back.
        see(next(IncomeTableActivity.class).getWindow().getDecorView(), "现金", "275.0", "100.0", "50.0", time(60000).substring(0, 10));
        // 营业收入's orders, as its detail screen asks for them: that screen can't bind a row (its colours are hidden literals)
        root.findViewById(R.id.btnIncome).performClick();
        // Only the detail screen's start intent is used, for its BaseTimeSearchVo and incomeTypes
        // filter.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseTimeSearchVo vo = (BaseTimeSearchVo) detail.getSerializableExtra("vo");
        // A one-element array lets the anonymous callback write its outcome; an error is stored
        // too, so the wait ends and the assertion shows it.
        Object[] found = new Object[1];
        IncomeReportApi.INSTANCE.searchOrders(income, vo.getDutyId(), vo.getType(), vo.getBeginTime(), vo.getEndTime(),
                detail.getStringExtra("incomeTypes"), -1, -1, -1, -1, 1, new NetRequest.ResultCallback<List<IncomeDetail>>() {
                    @Override
                    public void onSuccess(List<IncomeDetail> rows) {
                        found[0] = rows.stream().map(r -> r.getTableName() + " " + r.getIncomes()).collect(Collectors.toList());
                    }

                    @Override
                    public void onError(Throwable error) {
                        found[0] = error;
                    }
                });
        waitFor("orders", () -> found[0] != null);
        // Each row is the table name and its income type:amount pairs; ReportBase's checkout types
        // 3, 5 and 8 come back as income types 4, 8 and 11.
        assertEquals(asList("A1 4:109.0,8:100.0", "B1 4:166.0,11:50.0"), found[0]);
    }
}

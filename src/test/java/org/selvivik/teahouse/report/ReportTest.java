/*
 * Checks the old business report, the statistics screens and the payment dynamics against the
 * business day ReportBase sets up. Each test opens a screen from the boss's main screen and waits,
 * through see, for the texts that follow from the two paid orders, the open one and the payout.
 * Screens started for a result run first, and their result is handed back to the caller through
 * Robolectric's shadows before the next screen is taken.
 */
package org.selvivik.teahouse.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.dynamic.DynamicActivity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicSearchAcvity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicTimeSearchActivity;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity;
import org.selvivik.teahouse.old_ui.report.ReportActivity;
import org.selvivik.teahouse.old_ui.report.ReportDetailActivity;
import org.selvivik.teahouse.old_ui.report.ReportDetailListFragment;
import org.selvivik.teahouse.old_ui.report.ReportTimeActivity;
import org.selvivik.teahouse.old_ui.statistical.StatisticalActivity;
import org.selvivik.teahouse.old_ui.statistical.StatisticalDayActivity;
import org.selvivik.teahouse.old_ui.statistical.StatisticalDetailActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.report.ReportSwitchActivity;
import org.selvivik.teahouse.ui.table.TableActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** The business report of the open duty, its statistics and the payment dynamics, searched by table. */
public class ReportTest extends ReportBase {

    @Test
    public void dutyReportSumsThePaymentsByWay() throws Exception {
        MainActivity main = shopOnDuty("账房茶馆");
        // 旧版 on the version choice opens the old ReportActivity.
        main.findViewById(R.id.mainQuickBillingBtn).performClick();
        clickText(next(ReportSwitchActivity.class).getWindow().getDecorView(), "旧版");
        ReportActivity report = next(ReportActivity.class);
        View root = report.getWindow().getDecorView();
        // 425 is 209 + 216; cash 275, bank card 100 and group-buy 50 are the sums of each way
        // across both orders.
        see(root, "营业收入", "¥425.00", "现金消费", "¥275.00", "网银消费", "¥100.00", "团购消费", "¥50.00");
        clickText(root, "吧台现金");
        // 吧台现金 shows cash after the 20 payout: 275 − 20 = 255.
        see(root, "前台支出", "¥20.00", "¥255.00");
        // no duty before this one: a second tap back still stays on it
        TextView label = report.findViewById(R.id.reportDetailLabel);
        String duty = label.getText().toString();
        report.findViewById(R.id.reportDetailLastBtn).performClick();
        report.findViewById(R.id.reportDetailLastBtn).performClick();
        assertEquals("没有上一个班次了", toast());
        assertEquals(duty, label.getText().toString());
        // a pull to refresh that the server refuses ends the spinner
        SwipeRefreshLayout spinner = root.findViewById(R.id.refreshLayout);
        // try-with-resources closes the refusal at the end of the block, so it covers only this
        // refresh.
        try (AutoCloseable refused = refusing("report/appReport/detail.json")) {
            // The spinner is set running first, so the check shows the error path turns it off.
            spinner.setRefreshing(true);
            ((ReportDetailListFragment) report.getSupportFragmentManager().findFragmentById(R.id.reportDetailFragment)).onRefresh();
            waitFor("refused", () -> "服务器繁忙".equals(toast()));
            settle();
            assertFalse(spinner.isRefreshing());
        }
        // the filter: this month, a row a day
        report.onMenuOneClick(null);
        ReportTimeActivity filter = next(ReportTimeActivity.class);
        filter.findViewById(R.id.searchMonth).performClick();
        filter.onMenuOneClick(null);
        // The filter's own start intent serves as the request when its month choice is handed back
        // to report.
        shadowOf(report).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // One row a day: the month's total 425, cash after payout 255, the month and today's date,
        // and the day's 425.0.
        see(next(ReportDetailActivity.class).getWindow().getDecorView(), "425", "255", time(0).substring(0, 7), time(0).substring(0, 10), "425.0");
        // a custom range of today alone steps back to yesterday
        report.onMenuOneClick(null);
        filter = next(ReportTimeActivity.class);
        filter.findViewById(R.id.searchDay).performClick();
        filter.findViewById(R.id.searchTime).performClick();
        filter.onMenuOneClick(null);
        shadowOf(report).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ReportDetailActivity range = next(ReportDetailActivity.class);
        range.findViewById(R.id.reportLastBtn).performClick();
        // 86400000 ms is 24 hours, so this is yesterday's date, shown as both ends of the range.
        String yesterday = time(86400000).substring(0, 10);
        see(range.getWindow().getDecorView(), yesterday + " 至 " + yesterday);
    }

    @Test
    public void statisticsSumTheDutysSalesByCategoryAndDrillDownToTheDays() {
        MainActivity main = shopOnDuty("统计茶馆");
        View root = openFunction(main, "统计分析", StatisticalActivity.class).getWindow().getDecorView();
        // 红茶 counts 14 = 5 at A1 + 9 at B1, without C1's open unit; 古筝's one hour shows under 雅乐,
        // and one item per category gives 100%.
        see(root, "红茶", "14个", "雅乐", "1.0小时", "占比100.00%");
        ListView categories = root.findViewById(R.id.listView);
        // Only laid-out rows are children; the 红茶 row's own button opens its detail.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (texts(categories.getChildAt(i)).contains("红茶")) categories.getChildAt(i).findViewById(R.id.statisticalItemBtn).performClick();
        }
        ListView goods = next(StatisticalDetailActivity.class).findViewById(R.id.accountList);
        see(goods, "正山小种", "14份", "占比100.00%");
        // The first goods row leads to its sales by day: today's 14.
        goods.performItemClick(null, 0, 0);
        see(next(StatisticalDayActivity.class).getWindow().getDecorView(), time(0).substring(0, 10), "14份");
    }

    @Test
    public void statisticsOpenOnASavedCustomPeriodWhileTheDutyRuns() {
        MainActivity main = shopOnDuty("时段茶馆");
        // timeType 4 is saved before the screen opens, so the range runs from the duty's begin
        // date, an hour back, to today.
        AppPrefs.saveStatisticalSetting(main, "{\"timeType\":4}");
        View root = openFunction(main, "统计分析", StatisticalActivity.class).getWindow().getDecorView();
        see(root, time(3600000).substring(0, 10) + " \u81f3 " + time(0).substring(0, 10));
    }

    @Test
    public void dynamicsListTheRunningAndEndedOrdersOpenOneAndSearch() throws Exception {
        MainActivity main = shopOnDuty("流水茶馆");
        main.findViewById(R.id.mainDynamicBtn).performClick();
        DynamicActivity dynamic = next(DynamicActivity.class);
        View root = dynamic.getWindow().getDecorView();
        // C1's begin time is read from the store as the server wrote it, so the list's text can be
        // matched exactly.
        String begun = server.store.list("order", o -> o.get("shopId").getAsInt() == shop && o.get("tableName").getAsString().equals("C1"))
                .get(0).get("orderBeginTime").getAsString();
        // One running order of 24 at C1, and two ended ones totalling 425.
        see(root, "1笔单据正在进行中\n共计24元", "2笔单据已结束\n共计425元", "C1", "开单:" + begun);
        assertTrue(((RadioButton) root.findViewById(R.id.dynamicPageOne)).isChecked());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recycle)).getItemDecorationCount());
        // The ended section lists A1, whose tap must pass A1's orderId as id.
        clickText(root, "2笔单据已结束\n共计425元");
        clickText(root, "A1");
        OrderInfoActivity info = next(OrderInfoActivity.class);
        assertEquals(order, info.getIntent().getIntExtra("id", 0));
        see(info.findViewById(R.id.recyclerView), "已结算");

        // the search for table A1, whose one order was paid 95 minutes after it opened
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        synchronized (server.store) {
            JsonObject a1 = server.store.get("order", "orderId", order);
            // 5700000 ms is 95 × 60000, so begin time is moved 95 minutes before endTime and the
            // search's duration is known.
            a1.addProperty("orderBeginTime", at.format(new Date(at.parse(a1.get("endTime").getAsString()).getTime() - 5700000)));
        }
        dynamic.onMenuOneClick(null);
        // Peeked, so next(...) can still take it, and kept as the request intent for the filter's
        // result.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        DynamicTimeSearchActivity filter = next(DynamicTimeSearchActivity.class);
        filter.findViewById(R.id.searchTableBtn).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TableActivity tables = next(TableActivity.class);
        View list = tables.getWindow().getDecorView();
        waitFor("categories", () -> texts(list).contains("大厅"));
        clickText(list, "大厅");
        waitFor("tables", () -> texts(list).contains("A1"));
        clickText(list, "A1");
        // The chosen table goes back to the filter first, then the filter's result goes to
        // dynamic.
        shadowOf(filter).receiveResult(pick, shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
        filter.onMenuOneClick(null);
        shadowOf(dynamic).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // A1's total 109 + 100 = 209, its 95 minutes as 1小时35分, and one turnover.
        see(next(DynamicSearchAcvity.class).getWindow().getDecorView(), "A1", "共计:¥209    累计时长:1小时35分    翻台次数:1次");
    }
}

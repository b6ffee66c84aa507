/*
 * Exercises the member screens under Robolectric: the member overview, search, the member info
 * page with its balance, points and stored-goods adjustments, consumption details and the three
 * analyses. Each test starts with memberIndex. It builds a shop with one card, two members and
 * three income rows dated now, records shopId and the first member's row in zhang, and opens the
 * member index. Edits go through modify, which fills and saves the adjustment screen and hands its
 * result back to the screen that opened it. The static seed is shared with the card tests and
 * inserts a row tagged with the shop id.
 */
package org.selvivik.teahouse.member;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarovia.library.ui.BaseFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity;
import org.selvivik.teahouse.ui.goods.GoodsActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.member.MemberBalanceAnalysisActivity;
import org.selvivik.teahouse.ui.member.MemberConsumeActivity;
import org.selvivik.teahouse.ui.member.MemberConsumeDetailActivitiy;
import org.selvivik.teahouse.ui.member.MemberCountAnalysisActivity;
import org.selvivik.teahouse.ui.member.MemberIndexActivity;
import org.selvivik.teahouse.ui.member.MemberIntegralAnalysisActivity;
import org.selvivik.teahouse.ui.member.MemberListActivity;
import org.selvivik.teahouse.ui.member.info.MemberBalanceActivity;
import org.selvivik.teahouse.ui.member.info.MemberIntegralActivity;
import org.selvivik.teahouse.ui.member.info.MemberModifyActivity;
import org.selvivik.teahouse.ui.member.info.MemberStockActivity;
import org.selvivik.teahouse.ui.member.info.MemberStockGoodsActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Members, their balance, points and stored goods, and the member reports. */
@Config(qualifiers = "h1200dp")
public class MemberTest extends AppTest {
    /**
     * Both fields are set by memberIndex. zhang holds the row object returned by insert, and the
     * assertions on it expect later server-side edits to show through it.
     */
    private int shopId;
    private JsonObject zhang;

    /** A new shop with card 金卡, members 张三 (balance 100, 50 points, 30 yuan spent today) and 李四, both recharged today
     *  (张三 paid 80 for 100, 李四 50), on 我的会员. */
    private MemberIndexActivity memberIndex(String shop) {
        MainActivity main = bossOnWorkTab(shop);
        shopId = AppPrefs.getShopId(main);
        Object cardId = seed(shopId, "card", "cardId", "cardName", "金卡").get("cardId");
        zhang = seed(shopId, "member", "memberId", "memberName", "张三", "cardId", cardId, "memberBalance", 100, "memberIntegral", 50);
        JsonObject li = seed(shopId, "member", "memberId", "memberName", "李四", "cardId", cardId);
        // The pattern %tF %<tT formats one Date as yyyy-MM-dd HH:mm:ss, with %< reusing the same
        // argument, so all three income rows fall on the current day.
        String now = String.format("%tF %<tT", new java.util.Date());
        // The detailType 0 row is the first member's spending of 30; the two detailType 1 rows are
        // recharges.
        seed(shopId, "memberIncomes", "detailId", "memberId", zhang.get("memberId"), "cardId", cardId, "detailType", 0,
                "detailMoney", 30, "detailTime", now);
        seed(shopId, "memberIncomes", "detailId", "memberId", zhang.get("memberId"), "cardId", cardId, "detailType", 1,
                "detailMoney", 100, "realMoney", 80, "detailTime", now);
        // With realMoney 80 and 50, the recharge total the screens show is 80 + 50 = 130, while
        // detailMoney sums to 150.
        seed(shopId, "memberIncomes", "detailId", "memberId", li.get("memberId"), "cardId", cardId, "detailType", 1,
                "detailMoney", 50, "realMoney", 50, "detailTime", now);
        return openFunction(main, "我的会员", MemberIndexActivity.class);
    }

    /**
     * Builds a row from name/value pairs, turning each value into JSON with Gson, and inserts it
     * under idField; callers read the assigned id from the returned row. An odd number of fields
     * throws ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException. A
     * shopId pair overrides the one added first, because JsonObject.add replaces an existing
     * member.
     */
    static JsonObject seed(int shopId, String table, String idField, Object... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("shopId", shopId);
        for (int i = 0; i < fields.length; i += 2) row.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        return server.store.insert(table, idField, row);
    }

    /**
     * Waits until every given text is among the texts of the activity's view tree. The joined
     * texts serve as the label of the wait.
     */
    private static void waitForTexts(Activity a, String... shown) {
        waitFor(String.join(",", shown), () -> texts(a.getWindow().getDecorView()).containsAll(asList(shown)));
    }

    /**
     * Searches for 张 and checks that the other member is filtered out. It then opens the match and
     * waits for its card name, balance and points, shown with two decimals.
     */
    private MemberInfoActivity openZhang(MemberIndexActivity index) {
        index.findViewById(R.id.btnSearch).performClick();
        MemberListActivity list = next(MemberListActivity.class);
        // Passing true submits the query instead of only filling it in.
        search(list.getWindow().getDecorView()).setQuery("张", true);
        waitForTexts(list, "张三");
        assertFalse(texts(list.getWindow().getDecorView()).contains("李四"));
        clickText(list.findViewById(R.id.recycleView), "张三");
        MemberInfoActivity info = next(MemberInfoActivity.class);
        waitForTexts(info, "张三", "金卡", "100.00", "50.00");
        return info;
    }

    /**
     * Searches depth-first for the first SearchView in child order and returns null when the tree
     * has none. The loop condition ends at once on a view that is not a ViewGroup.
     */
    private static SearchView search(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView s = search(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** Finishes the MemberModifyActivity the screen asked for with the typed value and hands its result back. */
    private static void modify(Activity screen, String value) {
        modify(screen, null, value);
    }

    /** The same, first choosing the goods (when named) from its category 绿茶 on the goods screen. */
    private static void modify(Activity screen, String goods, String value) {
        // The intent is peeked rather than taken, so the same intent can carry the modify screen's
        // result back to the caller at the end.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MemberModifyActivity modify = next(MemberModifyActivity.class);
        if (goods != null) {
            // Choosing goods opens the goods screen; its intent is peeked for the same reason.
            modify.findViewById(R.id.mGoodsEt).performClick();
            Intent chosen = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            GoodsActivity list = next(GoodsActivity.class);
            waitForTexts(list, "绿茶");
            // The category must be opened first, because the goods name appears only after it.
            clickText(list.getRecycleView(), "绿茶");
            waitForTexts(list, goods);
            clickText(list.getRecycleView(), goods);
            // Picking a goods finishes the goods screen, whose result code and data are then
            // passed to the modify screen.
            assertTrue(list.isFinishing());
            shadowOf(modify).receiveResult(chosen, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            waitForTexts(modify, goods);
        }
        ((EditText) modify.findViewById(R.id.mValueEdit)).setText(value);
        ((EditText) modify.findViewById(R.id.mDescEdit)).setText("盘点");
        // Saves the adjustment. The description 盘点 set above is what the history screens are later
        // checked for.
        modify.barRightClick(modify.getMenuOne());
        waitFor("saved", () -> {
            // Any dialog shown after saving is dismissed on each poll until the screen finishes.
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            return modify.isFinishing();
        });
        // The result is delivered as RESULT_OK with the modify screen's data, against the intent
        // peeked at the start.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
    }

    /**
     * For this test the taller qualifier replaces the class's h1200dp.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void overviewShowsTheMemberTotalsAndThisMonthsConsumption() {
        MemberIndexActivity index = memberIndex("会员总览茶馆");
        // Expected figures: 2 members, a balance of 100 and 50 points from the first member, one
        // spender with 30, and two recharging members with 80 + 50 = 130 in realMoney.
        waitForTexts(index, "2", "100.0", "50.0", "消费人数", "1", "30.0", "金卡", "1人 | 消费金额: ¥30.0",
                "充值人数", "130.0", "2人 | 充值金额: ¥130.0");
    }

    @Test
    public void searchOpensTheMemberTogglesSmsAndDeletesHim() {
        MemberInfoActivity info = openZhang(memberIndex("会员查找茶馆"));
        ((CompoundButton) info.findViewById(R.id.sendSmsBtn)).setChecked(true);
        // Toggling the switch must store sendSms as 1 on the member row.
        waitFor("sms", () -> zhang.get("sendSms").getAsInt() == 1);
        info.onMenuOneClick(info.getMenuOne());
        // Deleting asks for confirmation; only after it is confirmed must the row be gone from the
        // member table.
        clickText(dialog().getWindow().getDecorView(), "确认");
        waitFor("deleted", info::isFinishing);
        assertFalse(server.store.table("member").contains(zhang));
    }

    @Test
    public void balanceIsSetThroughTheModifyScreenAndShownInTheHistory() {
        MemberInfoActivity info = openZhang(memberIndex("会员余额茶馆"));
        info.findViewById(R.id.btnMemberBalancd).performClick();
        MemberBalanceActivity balance = next(MemberBalanceActivity.class);
        // The button must be laid out with a nonzero height before it is tapped.
        assertTrue(balance.findViewById(R.id.btnMemberBalance).getHeight() > 0);
        balance.findViewById(R.id.btnMemberBalance).performClick();
        modify(balance, "88");
        assertEquals(88, zhang.get("memberBalance").getAsInt());
        // The history holds the new balance 88.0, the old 100.0 and the description, next to the
        // seeded spending 30.0 and recharge 80.0.
        waitForTexts(balance, "88.0", "100.0", "盘点", "30.0", "80.0");
        // back on the member: the reload shows the new balance and lists each record once
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        waitForTexts(info, "88.00");
        // The number of list rows must equal the member's income rows in the store at this point,
        // so a duplicated entry fails the check.
        assertEquals(server.store.list("memberIncomes", d -> d.get("memberId").equals(zhang.get("memberId"))).size(),
                ((ListView) info.findViewById(R.id.memberInfoList)).getAdapter().getCount());

        info.findViewById(R.id.btnMemberScore).performClick();
        // The points screen uses the btnMemberBalance id for its adjust button.
        MemberIntegralActivity points = next(MemberIntegralActivity.class);
        points.findViewById(R.id.btnMemberBalance).performClick();
        modify(points, "80");
        assertEquals(80, zhang.get("memberIntegral").getAsInt());
        // The points history shows the new 80.0, the former 50.0 and the description.
        waitForTexts(points, "80.0", "50.0", "盘点");
    }

    @Test
    public void storedGoodsAreCountedAgainAndShownInTheirHistory() {
        MemberIndexActivity index = memberIndex("会员存货茶馆");
        // The stored-goods row, with a count of 3, is seeded after memberIndex because it needs
        // the member id.
        JsonObject stock = seed(shopId, "memberStock", "stockId", "memberId", zhang.get("memberId"), "goodsName", "普洱", "goodsUnit", 1, "stockCount", 3);
        MemberInfoActivity info = openZhang(index);
        info.findViewById(R.id.btnMemberStock).performClick();
        MemberStockActivity stocks = next(MemberStockActivity.class);
        waitForTexts(stocks, "普洱");
        clickText(stocks.findViewById(R.id.recycleView), "普洱");
        MemberStockGoodsActivity goods = next(MemberStockGoodsActivity.class);
        goods.findViewById(R.id.btnMemberBalance).performClick();
        modify(goods, "5");
        assertEquals(5, stock.get("stockCount").getAsInt());
        // The history shows the new count 5 and the former 3.
        waitForTexts(goods, "5", "3", "盘点");

        // The goods is placed in a new category 绿茶, which is the category modify opens before
        // picking a goods.
        seed(shopId, "goods", "goodsId", "goodsName", "龙井", "goodsPrice", 38, "goodsUnit", 1,
                "catgoryId", seed(shopId, "goodsCategory", "catgoryId", "catgoryName", "绿茶").get("catgoryId"));
        // The right bar item on the stored-goods list starts a modify screen for a new entry.
        stocks.barRightClick(stocks.getMenuOne());
        modify(stocks, "龙井", "2");
        waitForTexts(stocks, "普洱", "龙井");
        // The new entry is looked up by goods name and must hold a count of 2.
        assertEquals(2, server.store.find("memberStock", "goodsName", "龙井").get("stockCount").getAsInt());
    }

    @Test
    public void consumptionOfTheMonthAndOfAChosenRangeOpenTheirDetail() throws Exception {
        MemberIndexActivity index = memberIndex("会员消费茶馆");
        waitForTexts(index, "消费人数");
        clickText(index.getWindow().getDecorView(), "消费人数");
        MemberConsumeDetailActivitiy detail = next(MemberConsumeDetailActivitiy.class);
        waitForTexts(detail, "消费统计", "张三", "30.0");
        // refused loads end both pages' spinners
        try (AutoCloseable summing = refusing("report/member/consumeSumming.json");
             AutoCloseable details = refusing("report/member/consumeDetail.json")) {
            clickText(index.getWindow().getDecorView(), "消费人数");
            MemberConsumeDetailActivitiy refused = next(MemberConsumeDetailActivitiy.class);
            settle();
            // Each page is cast to BaseFragment, so any other kind of fragment in the manager
            // would throw ClassCastException.
            for (Fragment page : refused.getSupportFragmentManager().getFragments()) {
                assertFalse(((BaseFragment) page).getRefreshLayout().isRefreshing());
            }
        }

        // Picking the current day as both ends opens the range consumption screen.
        index.findViewById(R.id.btnTime).performClick();
        pickToday(index);
        String today = String.format("%tF", new java.util.Date());
        // The range label joins the current date, formatted yyyy-MM-dd, to itself with 至.
        waitForTexts(next(MemberConsumeActivity.class), today + " 至 " + today, "消费人数", "1人 | 消费金额: ¥30.0");
    }

    @Test
    public void analysesShowMembersBalanceAndPointsPerCard() {
        MemberIndexActivity index = memberIndex("会员分析茶馆");
        index.findViewById(R.id.btnCount).performClick();
        MemberCountAnalysisActivity count = next(MemberCountAnalysisActivity.class);
        // Both seeded members hold the one card, hence the total of 2 and the 2 人 under the card.
        waitForTexts(count, "会员总数", "2", "金卡", "2 人");
        // Tapping the card lists its members, and both must appear.
        clickText(count.findViewById(R.id.recycleView), "金卡");
        waitForTexts(next(MemberListActivity.class), "张三", "李四");
        index.findViewById(R.id.btnBalance).performClick();
        // 130.00 is the realMoney total 80 + 50, and 20.00 equals 100 − 80 on the first recharge.
        // The total balance of 100.00 is the first member's alone, since the other was seeded
        // without a balance.
        waitForTexts(next(MemberBalanceAnalysisActivity.class), "130.00", "20.00", "充值人数", "2", "会员总余额", "100.00", "金卡",
                "1人 | 消费金额: ¥100.00");
        index.findViewById(R.id.btnIntegral).performClick();
        // The remaining points total of 50.0 is the first member's seeded points.
        waitForTexts(next(MemberIntegralAnalysisActivity.class), "会员总剩余积分", "50.0", "金卡", "150.0");
    }
}

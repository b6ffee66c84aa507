package org.selvivik.teahouse.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.member.MemberConsumeDetailActivitiy;
import org.selvivik.teahouse.ui.member.MemberCountAnalysisActivity;
import org.selvivik.teahouse.ui.member.MemberIndexActivity;
import org.selvivik.teahouse.ui.member.MemberListActivity;
import org.selvivik.teahouse.ui.member.info.MemberBalanceActivity;
import org.selvivik.teahouse.ui.member.info.MemberModifyActivity;
import org.selvivik.teahouse.ui.member.info.MemberStockActivity;
import org.selvivik.teahouse.ui.member.info.MemberStockGoodsActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Jobs 37-43: members, their balance, points and stored goods, and the member reports. */
public class MemberTest extends AppTest {
    private int shopId;

    /** The boss of a new shop with a 金卡 card, members 张三 (balance 100, 50 points) and 李四, and 张三's 30 yuan purchase today. */
    private MemberIndexActivity memberIndex(String shop) {
        MainActivity main = bossOnWorkTab(shop);
        shopId = AppPrefs.getShopId(main);
        JsonObject card = row("cardName", "金卡");
        server.store.insert("card", "cardId", card);
        member("张三", 100, 50, card);
        member("李四", 0, 0, card);
        JsonObject pay = row("memberId", 1);
        pay.add("cardId", card.get("cardId"));
        pay.addProperty("detailType", 0);
        pay.addProperty("detailMoney", 30);
        pay.addProperty("detailTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        server.store.insert("memberIncomes", "detailId", pay);
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        work.barRightClick(work.getMenuOne());
        FunctionActivity menu = next(FunctionActivity.class);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        waitFor("tiles", () -> list.getAdapter().getItemCount() > 16);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        clickText(list, "我的会员");
        return next(MemberIndexActivity.class);
    }

    private JsonObject row(String field, Object value) {
        JsonObject r = new JsonObject();
        r.addProperty("shopId", shopId);
        r.addProperty(field, String.valueOf(value));
        return r;
    }

    private void member(String name, int balance, int points, JsonObject card) {
        JsonObject m = row("memberName", name);
        m.add("cardId", card.get("cardId"));
        m.addProperty("memberPhone", "1390000000" + name.length());
        m.addProperty("memberCardNumber", "NO" + name.hashCode());
        m.addProperty("memberBalance", balance);
        m.addProperty("memberIntegral", points);
        m.addProperty("sendSms", 0);
        server.store.insert("member", "memberId", m);
    }

    private MemberInfoActivity openMember(MemberIndexActivity index) {
        index.findViewById(R.id.btnSearch).performClick();
        MemberListActivity list = next(MemberListActivity.class);
        search(list.getWindow().getDecorView()).setQuery("张", true);
        waitFor("found", () -> texts(list.getWindow().getDecorView()).contains("张三"));
        assertTrue(!texts(list.getWindow().getDecorView()).contains("李四"));
        clickText(list.findViewById(2131297082), "张三");
        MemberInfoActivity info = next(MemberInfoActivity.class);
        waitFor("member", () -> texts(info.getWindow().getDecorView()).contains("100.00"));
        return info;
    }

    private static SearchView search(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView s = search(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void overviewShowsTheMemberTotalsAndThisMonthsConsumption() {
        MemberIndexActivity index = memberIndex("会员总览茶馆");
        waitFor("totals", () -> texts(index.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("2", "100.0", "50.0", "30.0", "金卡")));
    }

    @Test
    public void searchOpensTheMemberTogglesSmsAndDeletesHim() {
        MemberInfoActivity info = openMember(memberIndex("会员查找茶馆"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("金卡"));
        ((CompoundButton) info.findViewById(R.id.sendSmsBtn)).setChecked(true);
        waitFor("sms", () -> server.store.find("member", "memberId", 1).get("sendSms").getAsInt() == 1);
        info.onMenuOneClick(info.getMenuOne());
        clickText(dialog().getWindow().getDecorView(), "确认");
        waitFor("deleted", info::isFinishing);
        assertNull(server.store.find("member", "memberId", 1));
    }

    @Test
    public void balanceIsSetThroughTheModifyScreenAndShownInTheHistory() {
        MemberInfoActivity info = openMember(memberIndex("会员余额茶馆"));
        info.findViewById(R.id.btnMemberBalancd).performClick();
        MemberBalanceActivity balance = next(MemberBalanceActivity.class);
        balance.findViewById(R.id.btnMemberBalance).performClick();
        Intent asked = started();
        MemberModifyActivity modify = next(MemberModifyActivity.class);
        assertEquals("100.0", ((EditText) modify.findViewById(R.id.mValueEdit)).getText().toString());
        ((EditText) modify.findViewById(R.id.mValueEdit)).setText("88");
        ((EditText) modify.findViewById(R.id.mDescEdit)).setText("补录");
        modify.barRightClick(modify.getMenuOne());
        waitFor("saved", () -> server.store.find("member", "memberId", 1).get("memberBalance").getAsDouble() == 88);
        dialog().dismiss();
        waitFor("closed", modify::isFinishing);
        shadowOf(balance).receiveResult(asked, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        waitFor("history", () -> texts(balance.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("88.0", "100.0", "补录")));
    }

    @Test
    public void storedGoodsListOpensTheGoodsHistory() {
        MemberIndexActivity index = memberIndex("会员存货茶馆");
        JsonObject stock = row("goodsName", "普洱");
        stock.addProperty("memberId", 1);
        stock.addProperty("goodsUnit", 1);
        stock.addProperty("stockCount", 3);
        server.store.insert("memberStock", "stockId", stock);
        MemberInfoActivity info = openMember(index);
        info.findViewById(R.id.btnMemberStock).performClick();
        MemberStockActivity stocks = next(MemberStockActivity.class);
        waitFor("stocks", () -> texts(stocks.getWindow().getDecorView()).contains("普洱"));
        clickText(stocks.getWindow().getDecorView(), "普洱");
        MemberStockGoodsActivity goods = next(MemberStockGoodsActivity.class);
        goods.findViewById(R.id.btnMemberBalance).performClick();
        MemberModifyActivity modify = next(MemberModifyActivity.class);
        ((EditText) modify.findViewById(R.id.mValueEdit)).setText("5");
        modify.barRightClick(modify.getMenuOne());
        waitFor("saved", () -> stock.get("stockCount").getAsInt() == 5);
        goods.onRefresh();
        waitFor("history", () -> texts(goods.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("3", "5")));
    }

    @Test
    public void consumptionHeaderOpensTheDetailOfTheRange() {
        MemberIndexActivity index = memberIndex("会员消费茶馆");
        waitFor("report", () -> texts(index.getWindow().getDecorView()).contains("消费人数"));
        clickText(index.getWindow().getDecorView(), "消费人数");
        MemberConsumeDetailActivitiy detail = next(MemberConsumeDetailActivitiy.class);
        waitFor("detail", () -> texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("张三", "30.0")));
    }

    @Test
    public void countAnalysisShowsMembersPerCard() {
        MemberIndexActivity index = memberIndex("会员分析茶馆");
        index.findViewById(R.id.btnCount).performClick();
        MemberCountAnalysisActivity count = next(MemberCountAnalysisActivity.class);
        waitFor("count", () -> texts(count.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("会员总数", "2", "金卡", "2 人")));
    }
}

/*
 * Covers the main screen's home and work tabs: the home tab's WebView store page and its
 * JavaScript bridge, the work-tab dashboard figures, the warning prompt, the shop switcher, every
 * function tile, and free mode. Tests write rows straight into server.store, mostly through row
 * under the store's lock, and then log in or refresh so the app reads them back. fragment picks a
 * fragment of a given class out of MainActivity. bridge takes the WebView inside a
 * WebDetailsActivity and returns its "selvivik" JavaScript interface. Some tests start from
 * openLogin and others from a logged-in shop, via bossOnWorkTab, loginAs or bossOnWorkTab2.
 */
package org.selvivik.teahouse.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeGuideActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeIndexFragment;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.waring.EarlyWarningActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.index.MsgIndexFragment;
import org.selvivik.teahouse.utils.AppPrefs;

/** The home tab page, the boss dashboard, the function menu, free mode and on/off duty. */
public class HomeTest extends AppTest {

    /**
     * Returns the first top-level fragment of that class. Optional.get throws if none is attached,
     * so call this only once the fragment exists.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        return cls.cast(main.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /**
     * fields alternate name and value, so ("shopId", 5, "orderStatus", 0) gives {shopId:5,
     * orderStatus:0}. Gson keeps numbers as numbers and strings as strings, so "120.5" below is
     * stored as a string. An odd count of fields throws at fields[i + 1].
     */
    private static JsonObject row(String table, String id, Object... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) r.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        // The insert holds the store's lock, as the other inserts in these tests do.
        synchronized (server.store) {
            return server.store.insert(table, id, r);
        }
    }

    private static int shopId(String name) {
        return server.store.find("shop", "shopName", name).get("shopId").getAsInt();
    }

    @Test
    public void homeTabShowsTheStorePageWhoseBridgeOpensLinksAndSharing() {
        String phone = newShop("云雾茶馆");
        LoginActivity login = openLogin();
        MainActivity main = (MainActivity) activity(MainActivity.class);
        MsgIndexFragment home = fragment(main, MsgIndexFragment.class);
        // The page's WebView is the first child of the webView container.
        WebView web = (WebView) ((ViewGroup) home.getView().findViewById(R.id.webView)).getChildAt(0);
        // The store page is loaded before the login is submitted.
        assertEquals(server.url() + "/store.html#/homePage", shadowOf(web).getLastLoadedUrl());
        submitLogin(login, phone, "123456");
        waitFor("login", login::isFinishing);

        // type 4 makes the page reload with the session token in its URL, which needs the login
        // above to have finished.
        home.startFunction("{\"type\":4}");
        waitFor("token to the page", () -> shadowOf(web).getLastLoadedUrl().contains(AppPrefs.getTokenValue(main)));

        // A link on the test server opens in WebDetailsActivity, which gets the link as its "URL"
        // extra and also gets the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/store.html#/goods");
        WebDetailsActivity goods = next(WebDetailsActivity.class);
        assertEquals(server.url() + "/store.html#/goods", goods.getIntent().getStringExtra("URL"));
        assertNotNull(bridge(goods));
        // a page of another site, reached through a link, gets no bridge to the session
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/news.html");
        assertNull(bridge(next(WebDetailsActivity.class)));

        // type 3 with a title and a link opens the share dialog with three choices.
        home.startFunction("{\"type\":3,\"title\":\"新茶上市\",\"link\":\"" + server.url() + "/store.html\"}");
        assertEquals(Arrays.asList("微信", "朋友圈", "取消"), texts(dialog().getWindow().getDecorView()));
    }

    /**
     * Returns the interface registered under "selvivik" on the page's WebView, or null when none
     * was added.
     */
    private static Object bridge(WebDetailsActivity page) {
        return shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0)).getJavascriptInterface("selvivik");
    }

    @Test
    public void storePageOpensWithItsOwnParametersAndSharesFromTheBridgeThread() throws InterruptedException {
        openLogin();
        MainActivity main = (MainActivity) activity(MainActivity.class);
        WebView web = (WebView) ((ViewGroup) fragment(main, MsgIndexFragment.class).getView().findViewById(R.id.webView)).getChildAt(0);
        // A link outside the test server still opens in WebDetailsActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.shop-pages.example/goods.html?id=7");
        WebDetailsActivity page = next(WebDetailsActivity.class);
        // url is private, so it is read by reflection.
        String loaded = ReflectionHelpers.getField(page, "url");
        // A t parameter of digits is put first in the query, so "goods.html?id=7" becomes
        // "goods.html?t=<digits>&id=7".
        assertTrue(loaded, loaded.matches("https://app\\.shop-pages\\.example/goods\\.html\\?t=\\d+&id=7"));

        // Calls startFunction off the main thread, and join makes sure the call has returned.
        Thread bridge = new Thread(() -> page.startFunction("{\"type\":3,\"title\":\"新茶上市\",\"link\":\"" + server.url() + "/store.html\"}"));
        bridge.start();
        bridge.join();
        // Idling the main looper runs whatever the call posted there before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("微信", "朋友圈", "取消"), texts(dialog().getWindow().getDecorView()));
    }

    @Test
    public void workTabDashboardSumsTodaysOrdersPayoutsAndStaffOnDuty() {
        MainActivity main = bossOnWorkTab("春风茶馆");
        View root = main.getWindow().getDecorView();
        // Before any orders, the dashboard shows 0 in progress, and opening a table with nobody on
        // duty is refused with a toast.
        waitFor("dashboard", () -> texts(root).contains("0笔单据正在进行中"));
        clickText(root, "开台结账");
        assertEquals("还没人值班", toast());

        int shop = shopId("春风茶馆");
        // This uses the same format as the store's time strings, so these rows fall on today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Worked figures: 120.5 + 30 = 150.5 from the status 3 and status 1 orders ended today,
        // shown as "150.50". The status 0 order of 50 is the one in progress. The 99 order from
        // 2001 falls outside today.
        row("order", "orderId", "shopId", shop, "orderStatus", 0, "finalMoney", 50);
        row("order", "orderId", "shopId", shop, "orderStatus", 3, "finalMoney", "120.5", "endTime", now);
        row("order", "orderId", "shopId", shop, "orderStatus", 1, "finalMoney", 30, "endTime", now);
        row("order", "orderId", "shopId", shop, "orderStatus", 3, "finalMoney", 99, "endTime", "2001-01-01 10:00:00");
        // Today's payout of 20 shows as "今日支出20.00元".
        row("expend", "expandOrderId", "shopId", shop, "incomeMoney", 20, "detailTime", now);
        // An open duty (empty endTime) plus the first staff row of the shop set to workStatus 1
        // puts the user's name on duty.
        row("duty", "dutyId", "shopId", shop, "beginTime", now, "endTime", "");
        server.store.find("staff", "shopId", shop).addProperty("workStatus", 1);
        // onRefresh makes the dashboard reload the new rows.
        fragment(main, ContentFragment.class).onRefresh();
        waitFor("dashboard", () -> texts(root).contains("150.50"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今日支出20.00元", "1笔单据正在进行中", "当班人员: " + AppPrefs.getUserName(main))));
        // Both views must have been laid out with a height, not just exist.
        assertTrue(main.findViewById(R.id.mainIncomeText).getHeight() > 0 && main.findViewById(R.id.mainDutyBtn).getHeight() > 0);
    }

    @Test
    public void unhandledWarningsAskToHandleThem() {
        String phone = newShop("秋月茶馆");
        // infoStatus -1 makes this row an unhandled warning.
        row("warn", "infoId", "shopId", shopId("秋月茶馆"), "infoStatus", -1);
        MainActivity main = loginAs(phone);
        main.findViewById(R.id.mtvWork).performClick();
        waitFor("warning", () -> texts(dialog().getWindow().getDecorView()).contains("您还有1异常预警未处理"));
        // 立即处理 leads to EarlyWarningActivity.
        clickText(dialog().getWindow().getDecorView(), "立即处理");
        next(EarlyWarningActivity.class);
    }

    @Test
    public void multiShopTitleListsTheUsersShops() {
        String phone = newShop("东篱茶馆");
        synchronized (server.store) {
            // Registers a second shop for the same phone with that user's stored password, so the
            // user belongs to two shops.
            server.store.register(phone, server.store.find("user", "userPhone", phone).get("pwd").getAsString(), "南山茶馆", "茶街2号");
        }
        MainActivity main = bossOnWorkTab2(phone, "东篱茶馆");
        // The title shows the current shop name, and clicking it opens a popup listing the shops.
        clickText(main.getWindow().getDecorView(), "东篱茶馆");
        waitFor("shop list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("东篱茶馆", "南山茶馆")));
    }

    /**
     * Logs in an existing user, waits until the stored shop is shopName, and then switches to the
     * work tab.
     */
    private static MainActivity bossOnWorkTab2(String phone, String shopName) {
        MainActivity main = loginAs(phone);
        waitFor("shop info", () -> shopName.equals(AppPrefs.getShop(main).getShopName()));
        main.findViewById(R.id.mtvWork).performClick();
        waitFor("work tab", () -> fragment(main, ContentFragment.class).isVisible());
        return main;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void everyFunctionTileOpensItsScreen() throws Exception {
        MainActivity main = bossOnWorkTab("白云茶馆");
        // Each pair is a tile's label and its activity class under org.selvivik.teahouse.
        // Class.forName fails for a wrong name, and asSubclass fails for a class that is not an
        // Activity.
        String[][] tiles = {{"台号", "ui.table.TableActivity"}, {"商品", "ui.goods.GoodsActivity"},
                {"服务", "ui.service.ServicesActivity"}, {"套餐", "old_ui.setmeal.SetmealActivity"},
                {"账户", "old_ui.account.AccountActivity"}, {"商户", "ui.other.shop.ShopActivity"},
                {"角色", "old_ui.user.UsersActivity"}, {"会员卡", "old_ui.member.MemberActivity"},
                {"点单备注", "old_ui.tap.TapActivity"}, {"其他", "old_ui.option.OptionActivity"},
                {"会员短信", "ui.other.sms.SmsActivity"}, {"统计分析", "old_ui.statistical.StatisticalActivity"},
                {"操作记录", "old_ui.log.LogActivity"},
                {"备忘录", "old_ui.menu.ContactActivity"}};
        for (String[] tile : tiles) {
            openFunction(main, tile[0], Class.forName("org.selvivik.teahouse." + tile[1]).asSubclass(Activity.class));
        }
    }

    @Test
    public void freeModeOnDutyOpensADutyAndTheDynamicFeed() {
        String phone = newShop("自在茶馆");
        // shopStatus 3 puts the shop in free mode. The work tab then opens FreeGuideActivity and
        // shows FreeIndexFragment.
        server.store.find("shop", "shopName", "自在茶馆").addProperty("shopStatus", 3);
        MainActivity main = loginAs(phone);
        waitFor("shop info", () -> AppPrefs.getShopStatus(main) == 3);
        main.findViewById(R.id.mtvWork).performClick();
        next(FreeGuideActivity.class);
        FreeIndexFragment free = fragment(main, FreeIndexFragment.class);
        // An empty income reads "0.00" once the free dashboard has loaded.
        waitFor("dashboard", () -> "0.00".contentEquals(((android.widget.TextView) free.getView().findViewById(R.id.mainIncome)).getText()));
        assertTrue(free.getView().findViewById(R.id.mainDynamicBtn).getHeight() > 0 && free.getView().findViewById(R.id.onOffDutyBtn).getHeight() > 0);
        free.getView().findViewById(R.id.mainDynamicBtn).performClick();
        // The feed is refused until someone is on duty.
        assertEquals("还没人值班", toast());

        free.getView().findViewById(R.id.onOffDutyBtn).performClick();
        // Confirming the dialog starts a duty, and its id and begin time are kept in AppPrefs.
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitFor("duty", () -> AppPrefs.getLastDutyId(main) > 0 && !AppPrefs.getLastDutyBegin(main).isEmpty());
        // Exactly one staff member of this shop is on duty afterwards.
        assertEquals(1, server.store.list("staff", s -> s.get("shopId").getAsInt() == shopId("自在茶馆") && s.get("workStatus").getAsInt() == 1).size());
        free.getView().findViewById(R.id.mainDynamicBtn).performClick();
        // The feed opens with the duty's begin time as its "begin" extra.
        assertEquals(AppPrefs.getLastDutyBegin(main), next(DynamicActivity.class).getIntent().getStringExtra("begin"));
    }
}

/*
 * Drives the member-card screens under Robolectric and checks both what they show and the rows
 * left in the fake server's store. Each test first calls cards, which creates a shop, records its
 * id in shopId and seeds its cards, so shopRows and any seeding that needs the id must come after
 * it. Screens that ask for typed text are answered with type, which takes the next queued started
 * intent and delivers a RESULT_OK carrying resultText. Each type call must follow the click that
 * opened its input screen, one call per click, in click order.
 */
package org.selvivik.teahouse.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.selvivik.teahouse.member.MemberTest.seed;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.member.MemberActivity;
import org.selvivik.teahouse.old_ui.member.MemberAddActivity;
import org.selvivik.teahouse.ui.card.CardDiscountActivity;
import org.selvivik.teahouse.ui.card.CardGoodsActivity;
import org.selvivik.teahouse.ui.card.CardServiceActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Card types, their recharge and points rules, and their goods and unit discounts. */
public class MemberCardTest extends AppTest {
    /**
     * Set by cards and read by shopRows and the tests' store filters; as an int field it is 0
     * until cards runs.
     */
    private int shopId;

    /**
     * Seeds one card row per given name for the new shop, opens the card function from the work
     * tab and waits until the first name is on screen. With no names the wait condition is true at
     * once, so the list may still be loading when this returns.
     */
    private MemberActivity cards(String shop, String... names) {
        MainActivity main = bossOnWorkTab(shop);
        shopId = AppPrefs.getShopId(main);
        // Seeded cards get integralType 2, unlike the 0 that the new-card test expects after
        // choosing the first points option.
        for (String name : names) seed(shopId, "card", "cardId", "cardName", name, "integralType", 2);
        MemberActivity cards = openFunction(main, "会员卡", MemberActivity.class);
        waitFor("cards", () -> names.length == 0 || texts(cards.getWindow().getDecorView()).contains(names[0]));
        return cards;
    }

    /**
     * Returns the rows of the table that belong to the current shop. A row lacking shopId would
     * make get return null and the predicate throw a NullPointerException.
     */
    private List<JsonObject> shopRows(String table) {
        return server.store.list(table, c -> c.get("shopId").getAsInt() == shopId);
    }

    /** Answers the InputTextActivity the screen just asked for with the typed text. */
    private static void type(Activity screen, String text) {
        // getNextStartedActivity removes the intent from the started queue, so two calls answer
        // two different screens.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result reaches the screen against that intent, as if the input screen had returned
        // the text under resultText.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("resultText", text));
    }

    @Test
    public void deletingACardRemovesItFromTheListAndTheServer() {
        MemberActivity cards = cards("删卡茶馆", "银卡");
        // findViewById returns the first match, which here is the delete control of the only
        // seeded card.
        cards.findViewById(R.id.userItemGroupDelete).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        // The server row must be gone as well as the list entry checked next.
        assertEquals(0, shopRows("card").size());
        assertFalse(texts(cards.getWindow().getDecorView()).contains("银卡"));
    }

    @Test
    public void newCardWithRechargeRuleAndPointsIsSavedAndListed() {
        MemberActivity cards = cards("加卡茶馆");
        cards.onMenuOneClick(cards.getMenuOne());
        // Peeking leaves the intent queued. It is kept so the add screen's result can later be
        // routed back to the card list by hand.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MemberAddActivity add = next(MemberAddActivity.class);
        // Saving before a name is entered is refused with a prompt toast and does not finish the
        // screen.
        add.onMenuOneClick(add.getMenuOne());
        assertEquals("请输入名称", toast());
        add.findViewById(R.id.memberAddNameBtn).performClick();
        type(add, "金卡");
        add.findViewById(R.id.memberAddPayBtn).performClick();
        type(add, "1000");
        // The points type is picked from a list dialog; position 0 is clicked once the options
        // have loaded.
        add.findViewById(R.id.memberIntegralTypeBtn).performClick();
        ListView options = dialog().findViewById(R.id.lv_dialog_list);
        waitFor("options", () -> texts(options).contains("使用会员卡积分规则"));
        options.performItemClick(options.getChildAt(0), 0, 0);
        add.findViewById(R.id.memberAddScoreBtn).performClick();
        type(add, "10");
        add.onMenuOneClick(add.getMenuOne());
        waitFor("saved", add::isFinishing);
        // No card was seeded for this shop, so the only row is the one just saved.
        JsonObject card = shopRows("card").get(0);
        // The recharge amount is stored as the string 1000, while the points rate is numeric.
        assertEquals("1000", card.get("rechargeRules").getAsString());
        assertEquals(10, card.get("integralRate").getAsInt());
        assertEquals(0, card.get("integralType").getAsInt());
        // Delivering the add screen's result to the card list is what makes the list show the new
        // name.
        shadowOf(cards).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor("listed", () -> texts(cards.getWindow().getDecorView()).contains("金卡"));
    }

    @Test
    public void goodsDiscountIsSetForTheCard() {
        MemberActivity cards = cards("折扣茶馆", "金卡");
        // The category id is read back from the row returned by seed and links the goods to that
        // category.
        Object category = seed(shopId, "goodsCategory", "catgoryId", "catgoryName", "茶叶").get("catgoryId");
        // Seeds one goods priced 50 with one unit (unitId 7, unitPrice 300), so that a goods-level
        // discount and a unit-level discount can both be set.
        seed(shopId, "goods", "goodsId", "catgoryId", category, "goodsName", "龙井", "goodsPrice", 50,
                "unitList", JsonParser.parseString("[{\"unitId\":7,\"goodsUnit\":2,\"unitPrice\":300}]"));
        clickText(cards.getWindow().getDecorView(), "商品折扣");
        CardGoodsActivity list = next(CardGoodsActivity.class);
        waitFor("goods", () -> texts(list.getWindow().getDecorView()).contains("龙井"));
        clickText(list.getWindow().getDecorView(), "龙井");
        CardDiscountActivity discount = next(CardDiscountActivity.class);
        discount.findViewById(R.id.memberGoodsDiscountBtn).performClick();
        type(discount, "40");
        // The unit row's discount control is found by its text inside the unit list.
        clickText(discount.findViewById(R.id.rvUnit), "规格折扣");
        type(discount, "250");
        // Once the result is taken, the unit list shows the typed 250 as 250.0.
        waitFor("unit discount", () -> texts(discount.findViewById(R.id.rvUnit)).contains("250.0"));
        discount.barRightClick(discount.getMenuOne());
        int cardId = shopRows("card").get(0).get("cardId").getAsInt();
        // Two rows are expected for the card: one for the goods and one for its unit.
        waitFor("saved", () -> server.store.list("cardGoods", d -> d.get("cardId").getAsInt() == cardId).size() == 2);
        for (JsonObject d : server.store.list("cardGoods", d -> d.get("cardId").getAsInt() == cardId)) {
            // A row with a non-null unitId must carry the unit discount 250. The goods row, which
            // has no unitId or a null one, carries 40.
            assertEquals(d.has("unitId") && !d.get("unitId").isJsonNull() ? 250 : 40, d.get("discountPrice").getAsInt());
        }

        // a batch discount that is not a number is refused, and nothing is sent
        list.barRightClick(list.getMenuOne());
        list.barRightClick(list.getMenuOne());
        // The batch button opens an input screen, and the value typed into it contains no digits.
        list.findViewById(R.id.memberGoodsSetBtn).performClick();
        type(list, "八折");
        // The refused input leaves the list open and adds no cardGoods row, so the count stays at
        // 2.
        assertFalse(list.isFinishing());
        assertEquals(2, server.store.list("cardGoods", d -> d.get("cardId").getAsInt() == cardId).size());
    }

    @Test
    public void serviceDiscountIsSetForTheCard() {
        MemberActivity cards = cards("包间折扣茶馆", "金卡");
        Object category = seed(shopId, "serviceCategory", "catgoryId", "catgoryName", "包间").get("catgoryId");
        seed(shopId, "service", "serviceId", "catgoryId", category, "serviceName", "小包", "servicePrice", 60);
        cards.findViewById(R.id.memberItemServiceBtn).performClick();
        CardServiceActivity list = next(CardServiceActivity.class);
        waitFor("services", () -> texts(list.getWindow().getDecorView()).contains("小包"));
        list.barRightClick(list.getMenuOne());
        list.barRightClick(list.getMenuOne());
        // a batch discount that is not a number is refused; 80 gives 80 percent of the price
        list.findViewById(R.id.memberGoodsSetBtn).performClick();
        type(list, "八折");
        list.findViewById(R.id.memberGoodsSetBtn).performClick();
        type(list, "80");
        int cardId = shopRows("card").get(0).get("cardId").getAsInt();
        // Waits until exactly one discount row exists for the card, matching the single seeded
        // service.
        waitFor("saved", () -> server.store.list("cardService", d -> d.get("cardId").getAsInt() == cardId).size() == 1);
        // Worked example: a price of 60 at a rate of 80 gives 60 × 80 / 100 = 48. The value is
        // compared as a double within 0.01.
        assertEquals(48, server.store.list("cardService", d -> d.get("cardId").getAsInt() == cardId).get(0).get("discountPrice").getAsDouble(), 0.01);
    }
}

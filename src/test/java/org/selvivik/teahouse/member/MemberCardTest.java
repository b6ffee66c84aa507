package org.selvivik.teahouse.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.member.MemberActivity;
import org.selvivik.teahouse.old_ui.member.MemberAddActivity;
import org.selvivik.teahouse.ui.card.CardDiscountActivity;
import org.selvivik.teahouse.ui.card.CardGoodsActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Jobs 44-46: card types, their recharge and points rules, and their goods discounts. */
public class MemberCardTest extends AppTest {
    private int shopId;

    private MemberActivity cards(String shop, String... names) {
        MainActivity main = bossOnWorkTab(shop);
        shopId = AppPrefs.getShopId(main);
        for (String name : names) {
            JsonObject card = new JsonObject();
            card.addProperty("shopId", shopId);
            card.addProperty("cardName", name);
            card.addProperty("integralType", 2);
            server.store.insert("card", "cardId", card);
        }
        MemberActivity cards = openFunction(main, "会员卡", MemberActivity.class);
        waitFor("cards", () -> names.length == 0 || texts(cards.getWindow().getDecorView()).contains(names[0]));
        return cards;
    }

    /** Answers the InputTextActivity the screen just asked for with the typed text. */
    private static void type(Activity screen, String text) {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("resultText", text));
    }

    @Test
    public void deletingACardRemovesItFromTheListAndTheServer() {
        MemberActivity cards = cards("删卡茶馆", "银卡");
        cards.findViewById(R.id.userItemGroupDelete).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        assertTrue(server.store.list("card", c -> c.get("shopId").getAsInt() == shopId).isEmpty());
        assertTrue(!texts(cards.getWindow().getDecorView()).contains("银卡"));
    }

    @Test
    public void newCardWithRechargeRuleAndPointsIsSavedAndListed() {
        MemberActivity cards = cards("加卡茶馆");
        cards.onMenuOneClick(cards.getMenuOne());
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MemberAddActivity add = next(MemberAddActivity.class);
        add.onMenuOneClick(add.getMenuOne());
        assertEquals("请输入名称", toast());
        add.findViewById(R.id.memberAddNameBtn).performClick();
        type(add, "金卡");
        add.findViewById(R.id.memberAddPayBtn).performClick();
        type(add, "1000");
        add.findViewById(R.id.memberAddGiftBtn).performClick();
        type(add, "200");
        add.findViewById(R.id.memberIntegralTypeBtn).performClick();
        clickText(dialog().getWindow().getDecorView(), "使用会员卡积分规则");
        add.findViewById(R.id.memberAddScoreBtn).performClick();
        type(add, "10");
        add.onMenuOneClick(add.getMenuOne());
        waitFor("saved", add::isFinishing);
        JsonObject card = server.store.find("card", "cardName", "金卡");
        assertEquals("1000", card.get("rechargeRules").getAsString());
        assertEquals(10, card.get("integralRate").getAsInt());
        shadowOf(cards).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor("listed", () -> texts(cards.getWindow().getDecorView()).contains("金卡"));
    }

    @Test
    public void goodsDiscountIsSetForTheCard() {
        MemberActivity cards = cards("折扣茶馆", "金卡");
        JsonObject category = new JsonObject();
        category.addProperty("shopId", shopId);
        category.addProperty("catgoryName", "茶叶");
        server.store.insert("goodsCategory", "catgoryId", category);
        JsonObject goods = new JsonObject();
        goods.addProperty("shopId", shopId);
        goods.add("catgoryId", category.get("catgoryId"));
        goods.addProperty("goodsName", "龙井");
        goods.addProperty("goodsPrice", 50);
        server.store.insert("goods", "goodsId", goods);
        cards.findViewById(R.id.memberItemDiscountBtn).performClick();
        CardGoodsActivity list = next(CardGoodsActivity.class);
        waitFor("goods", () -> texts(list.getWindow().getDecorView()).contains("龙井"));
        clickText(list.getWindow().getDecorView(), "龙井");
        CardDiscountActivity discount = next(CardDiscountActivity.class);
        discount.findViewById(R.id.memberGoodsDiscountBtn).performClick();
        type(discount, "40");
        discount.barRightClick(discount.getMenuOne());
        waitFor("saved", () -> !server.store.table("cardGoods").isEmpty());
        assertEquals(40, server.store.table("cardGoods").get(0).get("discountPrice").getAsInt());
    }
}

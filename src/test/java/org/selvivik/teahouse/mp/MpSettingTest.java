/*
 * Walks the mini-program settings screens under Robolectric: the settings summary and shop code,
 * choosing and describing shown tables, shown services with their online price, and creating a
 * mini-program card. Each test starts from marketingPage, which makes a shop with the mini-program
 * function and opens its marketing page. Rows are then seeded through MpBase's seed, whose id
 * field follows from the table name. Results between screens are routed by hand with back, input
 * or receiveResult, and outcomes are checked in the rows held by server.store as well as on
 * screen.
 */
package org.selvivik.teahouse.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sylevel.library.ui.InputTextActivity;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.wechat.WChoiseActivity;
import org.selvivik.teahouse.ui.wechat.all.card.MpCardCoverActivity;
import org.selvivik.teahouse.ui.wechat.all.card.MpCardSettingActivity;
import org.selvivik.teahouse.ui.wechat.all.MpActivity;
import org.selvivik.teahouse.ui.wechat.all.MpSettingActivity;
import org.selvivik.teahouse.ui.wechat.all.MpShopCodeActivity;
import org.selvivik.teahouse.ui.wechat.table.WTableInfoActivity;
import org.selvivik.teahouse.ui.wechat.table.WTableListActivity;
import org.selvivik.teahouse.ui.wechat.service.WServiceInfoActivity;
import org.selvivik.teahouse.ui.wechat.service.WServiceSettingActivity;

/** Settings and the shop QR code, the mini-program card, the shown tables and one shown table. */
public class MpSettingTest extends MpBase {

    @Test
    public void settingsCountTheShownItemsAndTheShopCodeIsMadeAndServed() {
        MpActivity mp = marketingPage("听雨茶馆");
        // The category id comes back from the seeded row and links both tables to that category.
        int category = seed("tableCategory", "shopId", shopId(mp), "catgoryName", "大厅").get("catgoryId").getAsInt();
        // Only the first table carries mpShow 1.
        seed("table", "shopId", shopId(mp), "catgoryId", category, "tableName", "A1", "mpShow", 1);
        seed("table", "shopId", shopId(mp), "catgoryId", category, "tableName", "A2");
        mp.findViewById(R.id.btnSetting).performClick();
        MpSettingActivity setting = next(MpSettingActivity.class);
        waitFor("settings", () -> shown(setting).contains("点单即成功"));
        // The table count reads 1 because only one of the two tables is marked as shown.
        assertEquals("1", texts(setting.findViewById(R.id.tvTable)).get(0));
        assertTrue(shown(setting).contains("设置会员卡"));

        setting.findViewById(R.id.btnShopCode).performClick();
        MpShopCodeActivity code = next(MpShopCodeActivity.class);
        assertTrue(shown(code).contains("听雨茶馆"));
        JsonObject shop = server.store.find("shop", "shopId", shopId(mp));
        // Opening the code screen must store an mpQrcode on the shop row; its value is checked
        // only for the upload/ prefix.
        waitFor("code", () -> shop.has("mpQrcode"));
        assertTrue(shop.get("mpQrcode").getAsString().startsWith("upload/"));
    }

    @Test
    public void chosenTablesAreShownAndOneIsDescribed() {
        MpActivity mp = marketingPage("观澜茶馆");
        int category = seed("tableCategory", "shopId", shopId(mp), "catgoryName", "包间").get("catgoryId").getAsInt();
        // Neither table is marked as shown at the start.
        JsonObject a1 = seed("table", "shopId", shopId(mp), "catgoryId", category, "tableName", "雅1");
        JsonObject a2 = seed("table", "shopId", shopId(mp), "catgoryId", category, "tableName", "雅2");
        mp.findViewById(R.id.btnSetting).performClick();
        next(MpSettingActivity.class).findViewById(R.id.btnTable).performClick();
        WTableListActivity list = next(WTableListActivity.class);
        waitFor("category", () -> shown(list).contains("包间"));
        list.findViewById(R.id.btnChoise).performClick();
        WChoiseActivity choise = next(WChoiseActivity.class);
        waitFor("candidates", () -> shown(choise).contains("雅2"));
        // Only the second table is chosen before saving.
        clickText(choise.getWindow().getDecorView(), "雅2");
        menu(choise);
        // Saving sets mpShow on the chosen row. A dialog follows and is dismissed before the
        // chooser finishes.
        waitFor("saved", () -> a2.has("mpShow"));
        dialog().dismiss();
        waitFor("closed", choise::isFinishing);
        assertEquals(1, a2.get("mpShow").getAsInt());
        // The unchosen table gets no mpShow field at all.
        assertTrue(!a1.has("mpShow"));
        // The chooser's result, RESULT_OK with no data, is delivered against its own intent so the
        // list then shows the chosen table.
        org.robolectric.Shadows.shadowOf(list).receiveResult(choise.getIntent(), android.app.Activity.RESULT_OK, null);
        waitFor("shown", () -> shown(list).contains("雅2"));

        clickText(list.getWindow().getDecorView(), "雅2");
        WTableInfoActivity info = next(WTableInfoActivity.class);
        ((EditText) info.findViewById(R.id.tvTableDesc)).setText("临窗四人间");
        // Saving the description must store it as tableDesc on the same row.
        menu(info);
        waitFor("described", () -> a2.has("tableDesc") && "临窗四人间".equals(a2.get("tableDesc").getAsString()));
    }

    @Test
    public void shownServicesAreListedByCategoryAndGetAnOnlinePrice() {
        MpActivity mp = marketingPage("品茗茶馆");
        // Both categories have type 0. The service sits in the second one, so its name appears
        // only after that category is chosen.
        seed("serviceCategory", "shopId", shopId(mp), "catgoryName", "茶艺", "catgoryType", 0);
        int music = seed("serviceCategory", "shopId", shopId(mp), "catgoryName", "演奏", "catgoryType", 0).get("catgoryId").getAsInt();
        // The service is already marked as shown and priced 30, with no online price yet.
        JsonObject zither = seed("service", "shopId", shopId(mp), "catgoryId", music, "serviceName", "古筝", "servicePrice", 30, "mpShow", 1);
        mp.findViewById(R.id.btnSetting).performClick();
        next(MpSettingActivity.class).findViewById(R.id.btnService).performClick();
        WServiceSettingActivity list = next(WServiceSettingActivity.class);
        RecyclerView categories = list.findViewById(R.id.rcyLeft);
        waitFor("categories", () -> shown(list).contains("演奏"));
        settle(); // the first category's services are in
        // Choosing the second category loads its services.
        clickText(categories, "演奏");
        waitFor("services", () -> shown(list).contains("古筝"));
        // only the chosen category is marked, and each name stays in the default colour
        TextView tea = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLeft);
        assertNotEquals(Color.WHITE, tea.getCurrentTextColor());

        clickText(list.getWindow().getDecorView(), "古筝");
        WServiceInfoActivity info = next(WServiceInfoActivity.class);
        ((EditText) info.findViewById(R.id.tvServiceDesc)).setText("古筝独奏");
        EditText price = info.findViewById(R.id.tvServiceOnline);
        // A lone dot is not accepted as a price; the prompt toast is checked right after saving.
        price.setText(".");
        menu(info);
        assertEquals("请输入线上单价", toast());
        // A valid 25 must end up as onlinePrice on the service row.
        price.setText("25");
        menu(info);
        waitFor("priced", () -> zither.get("onlinePrice").getAsInt() == 25);
    }

    @Test
    public void aNewMiniProgramCardGoesToReview() {
        marketingPage("松风茶馆").findViewById(R.id.btnSetting).performClick();
        MpSettingActivity setting = next(MpSettingActivity.class);
        waitFor("settings", () -> shown(setting).contains("设置会员卡"));
        setting.findViewById(R.id.btnCardSetting).performClick();
        MpCardSettingActivity card = next(MpCardSettingActivity.class);
        ((CheckBox) card.findViewById(R.id.sbOpen)).setChecked(true);
        card.findViewById(R.id.btnCardName).performClick();
        // The name is typed into an input screen and handed back through input.
        input(card, "松风卡");
        card.findViewById(R.id.btnIntegralRate).performClick();
        InputTextActivity rate = next(InputTextActivity.class);
        ((EditText) rate.findViewById(R.id.inputText)).getText().append("十"); // typed: the rate takes digits only
        menu(rate);
        back(card, rate);
        // The entry without digits leaves the rate text empty.
        assertEquals("", ((TextView) card.findViewById(R.id.tvIntegralRate)).getText().toString());
        // Moves to the next step of the card form, where the cover is chosen.
        card.findViewById(R.id.btnNext).performClick();
        card.findViewById(R.id.llCardCover).performClick();
        MpCardCoverActivity cover = next(MpCardCoverActivity.class);
        // The second cover image is picked; the stored cover path is checked after saving.
        cover.findViewById(R.id.ivCard2).performClick();
        back(card, cover);
        // Two more steps lead to the final dialog, whose done button saves the card.
        card.findViewById(R.id.btnNext).performClick();
        card.findViewById(R.id.btnNext).performClick();
        dialog().findViewById(R.id.btnDone).performClick();
        // The save is confirmed by a dialog showing 保存成功.
        waitFor("saved", () -> texts(dialog().getWindow().getDecorView()).contains("保存成功"));
        // The card row is found by its name and must point to the second cover image.
        assertEquals("common/card/all_card_2.png", server.store.find("card", "cardName", "松风卡").get("cardCover").getAsString());
        dialog().dismiss();
        // After the dialog closes, the settings screen shows the new card's name.
        waitFor("shown", () -> shown(setting).contains("松风卡"));
        setting.findViewById(R.id.btnCardSetting).performClick();
        // Opening the card settings again now gives a dialog containing 会员卡审核中.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("会员卡审核中"));
    }
}

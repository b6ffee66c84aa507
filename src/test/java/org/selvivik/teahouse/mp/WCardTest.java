/*
 * Creates a classic WeChat member card and reopens it for editing, checking both the screens and
 * the stored card. A function row of type 0 puts the shop on the old WeChat path; the test then
 * waits for the work fragment's private hasOldWechat flag before it clicks through the old-version
 * screens. The card gets a name, the second built-in cover and one recharge rule, and is saved
 * through the toolbar menu. The settings menu then opens the same card list, and the edit screen
 * shows the saved cover and rule. The tall-screen qualifier gives a 1200dp-tall screen.
 */
package org.selvivik.teahouse.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.wechat.WechatSettingActivity;
import org.selvivik.teahouse.ui.wechat.all.old.MpOldActivity;
import org.selvivik.teahouse.ui.wechat.all.old.MpOldVersionActivity;
import org.selvivik.teahouse.ui.wechat.card.WCardInfoActivity;
import org.selvivik.teahouse.ui.wechat.card.WCardRuleActivity;
import org.selvivik.teahouse.ui.wechat.card.WCardctivity;

/** The classic WeChat member card, its cover and rules, and the WeChat settings menu. */
@Config(qualifiers = "h1200dp")
public class WCardTest extends MpBase {

    @Test
    public void classicCardIsMadeWithCoverAndRuleAndOpensFromTheWechatMenu() {
        MainActivity main = bossOnWorkTab("古井茶馆");
        seed("function", "shopId", shopId(main), "functionType", 0);
        work(main).onRefresh();
        // The flag is read by reflection because it is private; the icon only leads to the
        // old-version screen once the flag is set.
        waitFor("old function", () -> ReflectionHelpers.<Boolean>getField(work(main), "hasOldWechat"));
        main.findViewById(R.id.mainWechatIv).performClick();
        next(MpOldVersionActivity.class).findViewById(R.id.btnOld).performClick();
        next(MpOldActivity.class).findViewById(R.id.btnCard).performClick();
        WCardctivity wcard = next(WCardctivity.class);
        // A new shop has no card, so the no-card text is shown, and tapping it starts card
        // creation.
        waitFor("no card", () -> wcard.findViewById(R.id.tvNoCard).isShown());
        wcard.findViewById(R.id.tvNoCard).performClick();
        WCardInfoActivity info = next(WCardInfoActivity.class);
        ((EditText) info.findViewById(R.id.etName)).setText("古井卡");
        // Picks the second built-in cover, which is stored below as the "deault_card_2.png" path
        // and checked again as rb2 when editing.
        info.findViewById(R.id.llPic2).performClick();
        info.findViewById(R.id.tvAddRule).performClick();
        WCardRuleActivity rule = next(WCardRuleActivity.class);
        ((EditText) rule.findViewById(R.id.etRecharge)).setText("100");
        ((EditText) rule.findViewById(R.id.etGiving)).setText("20");
        // The rule screen's menu action keeps the rule; handing the result back lets the card
        // screen list it, and the wait finds 100 and 20 shown together as "10020".
        menu(rule);
        back(info, rule);
        waitFor("rule", () -> shown(info).contains("10020"));
        menu(info);
        // Saving through the menu finishes the card screen, which is the sign the save went
        // through.
        waitFor("saved", info::isFinishing);
        back(wcard, info);
        assertTrue(shown(wcard).contains("古井卡"));
        JsonObject card = server.store.find("card", "cardName", "古井卡");
        assertEquals("common/card/deault_card_2.png", card.get("cardCover").getAsString());
        // The rule list holds the recharge value of 100 as its first entry.
        assertEquals(100, card.getAsJsonArray("ruleList").get(0).getAsJsonObject().get("rechargeRule").getAsInt());

        // The settings screen is started directly, and its "会员卡" entry opens the card list again.
        main.startActivity(new Intent(main, WechatSettingActivity.class));
        WechatSettingActivity menu = next(WechatSettingActivity.class);
        clickText(menu.getWindow().getDecorView(), "会员卡");
        WCardctivity again = next(WCardctivity.class);
        waitFor("card", () -> shown(again).contains("古井卡"));
        again.findViewById(R.id.rlCard).performClick();
        WCardInfoActivity edit = next(WCardInfoActivity.class);
        // The edit screen loads the card asynchronously, so the test waits until the stored cover
        // is selected as rb2.
        waitFor("cover", () -> ((RadioButton) edit.findViewById(R.id.rb2)).isChecked());
        assertTrue(shown(edit).contains("10020"));
    }
}

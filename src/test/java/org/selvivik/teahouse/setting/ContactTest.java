/*
 * Adds one memo: an empty save must be refused with a toast. Then four fields are filled, each
 * through the text input screen it opens. The saved result is delivered back to the list and
 * checked in both the list and the store's contact row.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.old_ui.menu.ContactActivity;
import org.selvivik.teahouse.old_ui.menu.ContactAddActivity;

/** The memo list (its tile is at the foot of the function menu: a tall screen shows it). */
@Config(qualifiers = "h1200dp")
public class ContactTest extends SettingTestBase {

    @Test
    public void addAMemoAndSeeItListed() {
        ContactActivity memos = openFunction(bossOnWorkTab("云雾茶馆"), "备忘录", ContactActivity.class);
        menu(memos);
        ContactAddActivity add = next(ContactAddActivity.class);
        menu(add);
        assertEquals("请填写名称", toast());
        // Each pair is the field label to tap and the text typed into the input screen that the
        // tap opens.
        String[][] fields = {{"名称", "茶叶供应商"}, {"电话", "13912345678"}, {"备注", "每周一送货"}, {"联系人", "王先生"}};
        for (String[] f : fields) {
            clickText(add.getWindow().getDecorView(), f[0]);
            input(add, f[1]);
        }
        menu(add);
        deliver(memos, add);
        waitFor("memo listed", () -> texts(memos.getWindow().getDecorView()).contains("茶叶供应商"));
        assertEquals("王先生", server.store.find("contact", "memoName", "茶叶供应商").get("memoContact").getAsString());
    }
}

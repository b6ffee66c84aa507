/*
 * Adds, renames and deletes one order note. All three use the same add screen, which the list
 * opens empty from its menu and filled when a row is tapped. Each save or delete is delivered back
 * to the list, and the test then waits for the list text to change.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.tap.TapActivity;
import org.selvivik.teahouse.old_ui.tap.TapAddActivity;

/** Order notes. */
public class TapTest extends SettingTestBase {

    @Test
    public void addEditAndDeleteAnOrderNote() {
        TapActivity taps = openFunction(bossOnWorkTab("香茗茶馆"), "点单备注", TapActivity.class);
        menu(taps);
        TapAddActivity add = next(TapAddActivity.class);
        ((EditText) add.findViewById(R.id.inputText)).setText("少糖");
        menu(add);
        deliver(taps, add);
        waitFor("new note", () -> texts(taps.getWindow().getDecorView()).contains("少糖"));

        clickText(taps.getWindow().getDecorView(), "少糖");
        TapAddActivity edit = next(TapAddActivity.class);
        ((EditText) edit.findViewById(R.id.inputText)).setText("无糖");
        menu(edit);
        deliver(taps, edit);
        waitFor("renamed note", () -> texts(taps.getWindow().getDecorView()).contains("无糖"));
        // The rename must leave a store row under the new name.
        assertEquals("无糖", server.store.find("tap", "tapName", "无糖").get("tapName").getAsString());

        clickText(taps.getWindow().getDecorView(), "无糖");
        TapAddActivity delete = next(TapAddActivity.class);
        clickText(delete.getWindow().getDecorView(), "删除");
        deliver(taps, delete);
        waitFor("note gone", () -> !texts(taps.getWindow().getDecorView()).contains("无糖"));
        // After the delete, neither the renamed nor the original text may show, so the rename
        // didn't leave a second row behind.
        assertFalse(texts(taps.getWindow().getDecorView()).contains("少糖"));
    }
}

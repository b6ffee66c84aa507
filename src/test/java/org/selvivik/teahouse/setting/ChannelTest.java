/*
 * Adds, renames and deletes one settlement channel against the fake server's store. First a
 * shopSetting row with settlementChannel 1 is inserted so that the function menu offers the
 * channel tile. Each edit happens on a ChannelInfoActivity whose result is passed back to the list
 * by deliver. The test then waits for the list text to change and checks the channel rows in the
 * store.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.channel.ChannelActivity;
import org.selvivik.teahouse.ui.other.channel.ChannelInfoActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Settlement channels, a tile the function menu shows once the shop setting turns them on. */
@Config(qualifiers = "h1200dp")
public class ChannelTest extends SettingTestBase {

    @Test
    public void addRenameAndDeleteAChannel() {
        MainActivity main = bossOnWorkTab("渠道茶馆");
        JsonObject setting = new JsonObject();
        setting.addProperty("shopId", AppPrefs.getShopId(main));
        setting.addProperty("settlementChannel", 1);
        // The insert holds server.store's monitor, as the other direct store writes in these tests
        // do.
        synchronized (server.store) {
            server.store.insert("shopSetting", "settingId", setting);
        }
        ChannelActivity channels = openFunction(main, "结算渠道", ChannelActivity.class);
        menu(channels);
        ChannelInfoActivity add = next(ChannelInfoActivity.class);
        menu(add);
        // A save with no name must be refused, and the dialog it shows has to contain 保存失败 before
        // the name is filled in.
        waitFor("refusal", () -> texts(dialog().getWindow().getDecorView()).contains("保存失败"));
        add.findViewById(R.id.nameBtn).performClick();
        input(add, "美团");
        menu(add);
        // deliver waits for the info screen to finish and hands its result to the list, and only
        // after that is the new name waited for in the list.
        deliver(channels, add);
        waitFor("listed", () -> texts(channels.getWindow().getDecorView()).contains("美团"));

        clickText(channels.getWindow().getDecorView(), "美团");
        ChannelInfoActivity edit = next(ChannelInfoActivity.class);
        edit.findViewById(R.id.nameBtn).performClick();
        input(edit, "大众点评");
        menu(edit);
        deliver(channels, edit);
        waitFor("renamed", () -> texts(channels.getWindow().getDecorView()).contains("大众点评"));
        // A rename must update the existing row, so the shop still has exactly one channel rather
        // than two.
        assertEquals(1, server.store.list("channel", c -> c.get("shopId").getAsInt() == AppPrefs.getShopId(main)).size());

        clickText(channels.getWindow().getDecorView(), "大众点评");
        ChannelInfoActivity delete = next(ChannelInfoActivity.class);
        clickText(delete.getWindow().getDecorView(), "删除");
        deliver(channels, delete);
        waitFor("removed", () -> !texts(channels.getWindow().getDecorView()).contains("大众点评"));
        // After the delete, no channel row in the store keeps the renamed name.
        assertNull(server.store.find("channel", "typeName", "大众点评"));
    }
}

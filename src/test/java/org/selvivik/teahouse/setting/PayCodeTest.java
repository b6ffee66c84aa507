/*
 * Checks that the WeChat pay switch stays off until a code picture has been uploaded, then uploads
 * the pay code and the mini-program code through the picture picker. pick answers each picker with
 * an Intent carrying the local picture file's Uri. The test then polls the shopSetting row for
 * wechatCode, wechatPay and mpCode.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.option.MpCodeActivity;
import org.selvivik.teahouse.old_ui.option.OptionActivity;
import org.selvivik.teahouse.old_ui.option.PayCodeActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.SwitchButton;

/** The WeChat pay code (its switch needs the code first) and the mini-program code. */
public class PayCodeTest extends SettingTestBase {

    @Test
    public void uploadedCodesAreSavedAndTheSwitchTurnsOn() {
        MainActivity main = bossOnWorkTab("扫码茶馆");
        OptionActivity options = openFunction(main, "其他", OptionActivity.class);
        clickText(options.getWindow().getDecorView(), "支付二维码");
        PayCodeActivity pay = next(PayCodeActivity.class);
        waitFor("setting", () -> texts(pay.getWindow().getDecorView()).contains("关闭微信线上支付"));
        pay.findViewById(R.id.wechatBtn).performClick();
        assertEquals("请先上传二维码图片", toast());
        // The refused tap must also leave the switch unchecked, not just show the toast.
        assertFalse(((SwitchButton) pay.findViewById(R.id.wechatBtn)).isChecked());

        pay.findViewById(R.id.wechatPic).performClick();
        // The pay screen is handed the picture under MediaStore.EXTRA_OUTPUT, whose value is the
        // same "output" key the mp screen gets below as a literal.
        pick(pay, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture("wechat.jpg"))));
        JsonObject setting = server.store.find("shopSetting", "shopId", AppPrefs.getShopId(main));
        waitFor("code saved", () -> setting.has("wechatCode"));
        // Now that wechatCode is stored, the same tap turns the switch on, saves wechatPay 1 and
        // changes the label to the 使用 wording.
        pay.findViewById(R.id.wechatBtn).performClick();
        waitFor("switch saved", () -> setting.has("wechatPay"));
        assertEquals(1, setting.get("wechatPay").getAsInt());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("使用微信线上支付"));

        clickText(options.getWindow().getDecorView(), "公众号二维码");
        MpCodeActivity mp = next(MpCodeActivity.class);
        waitFor("mp setting", () -> mp.loadingDialog != null && !mp.loadingDialog.isShowing());
        mp.findViewById(R.id.wechatPic).performClick();
        pick(mp, new Intent().putExtra("output", Uri.fromFile(picture("mp.jpg"))));
        waitFor("mp code saved", () -> setting.has("mpCode"));
        // The stored value is the server's upload/ path, not the local cache-file path the picker
        // returned.
        assertTrue(setting.get("mpCode").getAsString().startsWith("upload/"));
    }
}

/*
 * Sets four shop options and checks each one in the store: the message switch, the duty range, the
 * service time rules and the income formula. The shopSetting row is fetched once and then only
 * polled with waitFor, so the test relies on the server updating that same object when a setting
 * is saved. The sub-screens open from labels on the options screen. Each is waited on, by its
 * loading dialog closing or a toast, before its values are set.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.option.OptionActivity;
import org.selvivik.teahouse.old_ui.option.ReportSettingActivity;
import org.selvivik.teahouse.old_ui.service.ServiceSettingTimeActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.option.OptionDutySettingActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Shop options: a switch, the duty range, the service time and the report formula. */
public class OptionTest extends SettingTestBase {

    @Test
    public void optionsAreSavedToTheShopSetting() {
        MainActivity main = bossOnWorkTab("设置茶馆");
        OptionActivity options = openFunction(main, "其他", OptionActivity.class);
        // The null check keeps the wait from failing before the dialog exists, and the wait ends
        // once loading is over.
        waitFor("setting", () -> options.loadingDialog != null && !options.loadingDialog.isShowing());
        JsonObject setting = server.store.find("shopSetting", "shopId", AppPrefs.getShopId(main));
        options.findViewById(R.id.sendMsgBtn).performClick();
        waitFor("switch saved", () -> setting.has("sendMsg"));
        assertEquals(1, setting.get("sendMsg").getAsInt());

        clickText(options.getWindow().getDecorView(), "班次范围");
        OptionDutySettingActivity duty = next(OptionDutySettingActivity.class);
        // The begin option being checked shows that the stored range has loaded, and tapping the
        // end option then saves dutyType 1.
        waitFor("duty range", () -> ((RadioButton) duty.findViewById(R.id.searchDutyBegin)).isChecked());
        duty.findViewById(R.id.searchDutyEnd).performClick();
        menu(duty);
        waitFor("duty saved", () -> "保存成功".equals(toast()));
        assertEquals(1, setting.get("dutyType").getAsInt());

        clickText(options.getWindow().getDecorView(), "服务时间");
        ServiceSettingTimeActivity time = next(ServiceSettingTimeActivity.class);
        clickText(time.getWindow().getDecorView(), "免费时长");
        input(time, "10");
        clickText(time.getWindow().getDecorView(), "半小时计费");
        input(time, "40");
        // Each pair is a picker label and an hour, with the minute fixed at 30. The start of 20 is
        // therefore stored as 20:30 on the epoch date, which is what the assertion below reads.
        for (String[] t : new String[][]{{"开始时间", "20"}, {"结束时间", "23"}}) {
            clickText(time.getWindow().getDecorView(), t[0]);
            ((TimePickerDialog) dialog()).updateTime(Integer.parseInt(t[1]), 30);
            ((TimePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        time.onMenuOneClick(null); // its save item's label is hidden (""), which the toolbar's click handler skips
        waitFor("service time saved", time::isFinishing);
        JsonObject service = server.store.find("serviceSetting", "shopId", AppPrefs.getShopId(main));
        // The half-hour rule typed as 40 is stored as the number 40 in the serviceSetting row, not
        // as text.
        assertEquals(40, service.get("halfRule").getAsInt());
        assertEquals("1970-01-01 20:30:00", service.get("specialBeginTime").getAsString());

        clickText(options.getWindow().getDecorView(), "营业收入公式");
        ReportSettingActivity report = next(ReportSettingActivity.class);
        waitFor("report setting", () -> report.loadingDialog != null && !report.loadingDialog.isShowing());
        clickText(report.getWindow().getDecorView(), "计入免单");
        // Tapping 计入免单 saves at once without a save item, so the test polls for the key instead of
        // waiting for a toast.
        waitFor("report saved", () -> setting.has("incomeInclusionFree"));
        assertEquals(1, setting.get("incomeInclusionFree").getAsInt());
    }
}

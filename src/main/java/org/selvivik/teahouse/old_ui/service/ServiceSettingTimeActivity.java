/*
 * Lets the user edit one service setting, made of two rule values and a special begin and end
 * time, by loading its current values from the server and sending the edited values back.
 * initViews reads the setting id from the launching intent, and initData calls loadSetting, which
 * fills the four text views from the response's "data" object. The two rule values are edited in
 * InputTextActivity and come back through onActivityResult, matched by request code. The two times
 * come from 24-hour TimePickerDialogs and are written as hours, minutes and zero seconds. The menu
 * action runs ensureToast, which sends the update only when all four fields are filled, then
 * returns RESULT_OK and closes.
 */
package org.selvivik.teahouse.old_ui.service;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ServiceSetting;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ServiceSettingApi;

public class ServiceSettingTimeActivity extends BaseActivity {

    /**
     * Sent as the setting id with every update; it is -1 when the launching intent has no
     * "settingId" extra.
     */
    private int settingId;
    /**
     * Request codes that let onActivityResult tell which rule text view the InputTextActivity
     * result belongs to.
     */
    private static final int REQUEST_TIME_ONE = 9001;
    private static final int REQUEST_TIME_TWO = 9002;
    @BindView(R.id.serviceTimeOneText) TextView serviceTimeOneText;
    @BindView(R.id.serviceTimeTwoText) TextView serviceTimeTwoText;
    @BindView(R.id.serviceBeginTimeText) TextView serviceBeginTimeText;
    @BindView(R.id.serviceEndTimeText) TextView serviceEndTimeText;
    /**
     * Captured once in initViews, so both pickers open at the time the screen was set up, not the
     * time of the click; it must be set before any picker button is pressed.
     */
    private Calendar calendar;
    private DateHelper localHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_time;
    }

    @Override
    public void initViews() {
        calendar = Calendar.getInstance();
        localHelper = DateHelper.getInstance("");
        settingId = getIntent().getIntExtra("settingId", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu();
        return true;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("");
        setBackRes(R.drawable.return_back);
        setRightText("");
    }

    @Override
    public void initData() {
        loadSetting();
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        ensureToast();
    }

    /**
     * Opens InputTextActivity with title, hint and type extras; its result comes back to
     * onActivityResult under requestCode.
     */
    private void startInputActivity(int requestCode, String title, String hint, int type){
        Intent intent = new Intent();
        intent.setClass(ServiceSettingTimeActivity.this, InputTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    @OnClick({ R.id.serviceTimeOneBtn, R.id.serviceTimeTwoBtn,
                R.id.serviceBeginTimeBtn, R.id.serviceEndTimeBtn})
    public void onViewClicked(View view) {
        // Stays null for the two rule buttons; only the time branches build and show a dialog.
        TimePickerDialog dialog = null;
        switch (view.getId()) {
            case R.id.serviceTimeOneBtn:
                // The field's current text is passed as the hint, so the input screen shows the
                // existing value.
                startInputActivity(REQUEST_TIME_ONE,"",
                        serviceTimeOneText.getText().toString(), 2);
                break;
            case R.id.serviceTimeTwoBtn:
                startInputActivity(REQUEST_TIME_TWO,"",
                        serviceTimeTwoText.getText().toString(), 2);
                break;
            case R.id.serviceBeginTimeBtn:
                dialog = new TimePickerDialog(this, R.style.MyTimePick,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        // The hour and minute are zero-padded to two digits with seconds fixed at
                        // zero; for example, hour 9 and minute 5 become "09:05:00".
                        serviceBeginTimeText.setText(MessageFormat.format("{0,number,00}:{1,number,00}:00",
                                i, i1));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), true);
                dialog.show();
                break;
            case R.id.serviceEndTimeBtn:
                dialog = new TimePickerDialog(this, R.style.MyTimePick, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        serviceEndTimeText.setText(MessageFormat.format("{0,number,00}:{1,number,00}:00",
                                i, i1));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), true);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, leaves both rule fields unchanged.
        if(resultCode == RESULT_OK){
            String resultText = "";
            switch (requestCode){
                case REQUEST_TIME_ONE:
                    // The entered text comes back in the "resultText" extra and replaces the
                    // field's text as it is.
                    resultText = data.getStringExtra("resultText");
                    serviceTimeOneText.setText(resultText);
                    break;
                case REQUEST_TIME_TWO:
                    resultText = data.getStringExtra("resultText");
                    serviceTimeTwoText.setText(resultText);
                    break;
            }
        }
    }

    /**
     * Checks the rule fields first and then the times; the first empty group shows a message and
     * returns before any request is made. Otherwise the current text of all four views is sent as
     * it is shown, without reformatting.
     */
    private void ensureToast(){
        String beginTime = serviceBeginTimeText.getText().toString();
        String endTime = serviceEndTimeText.getText().toString();
        String timeOne = serviceTimeOneText.getText().toString();

        String timeTwo = serviceTimeTwoText.getText().toString();
        if(StringUtils.isEmpty(timeOne) || StringUtils.isEmpty(timeTwo)){
            showToast("");
            return;
        }
        if(StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime)){
            showToast("");
            return;
        }
        // The loading dialog is shown when the request starts and dismissed when it finishes. On
        // success, RESULT_OK lets the launching screen know that the setting changed before this
        // one closes.
        ServiceSettingApi.updateSetting(this, settingId, timeOne, timeTwo,
                beginTime, endTime, -1.0F, new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        showToast("");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Fetches the setting and shows the loading indicator only while the request is in flight; a
     * failed request leaves the fields as they are.
     */
    private void loadSetting(){
        ServiceSettingApi.getSetting(this, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject object = response.optJSONObject("data");
                // A response without a "data" object changes nothing on screen.
                if(object == null){
                    return;
                }
                try {
                    // The JSON object is mapped to ServiceSetting with the shared Jackson mapper;
                    // a mapping failure is caught as IOException and leaves every field unset.
                    ServiceSetting setting = JsonMapper.getObjectMapper()
                            .readValue(object.toString(), ServiceSetting.class);
                    if(setting != null){
                        // The special times are parsed with one formatter and redisplayed with a
                        // second, so the shown form can differ from the stored string. A parse
                        // failure in either time throws before any setText call, so none of the
                        // four fields is filled.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.getDefault());
                        Date specialBeginTime = simpleDateFormat.parse(setting.getSpecialBeginTime());
                        Date specialEndTime = simpleDateFormat.parse(setting.getSpecialEndTime());
                        simpleDateFormat = new SimpleDateFormat("", Locale.getDefault());
                        // MessageFormat formats a numeric rule value using the locale's number
                        // format, so 1500 can appear as "1,500" in locales that group digits.
                        serviceTimeOneText.setText(MessageFormat.format("{0}", setting.getFreeRule()));
                        serviceTimeTwoText.setText(MessageFormat.format("{0}", setting.getHalfRule()));
                        serviceBeginTimeText.setText(simpleDateFormat.format(specialBeginTime));
                        serviceEndTimeText.setText(simpleDateFormat.format(specialEndTime));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}

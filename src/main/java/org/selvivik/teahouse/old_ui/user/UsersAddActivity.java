/*
 * Adds a new staff member or shows an existing one, depending on whether the intent carries a
 * serialized "user" extra. With no user, the name comes back from InputTextActivity and the phone
 * and verify code from UserPhoneCodeActivity. The save menu item then sends these with the "type"
 * extra to UserApi2.addStaff. With a user, the name and phone are shown read-only and a status
 * switch and action button are wired to UserApi2.enableStaff and UserApi2.deleteStaff. Name
 * updates in this mode go to UserApi2.updateStaffName. The user field, set once in onCreate,
 * decides every later branch.
 */
package org.selvivik.teahouse.old_ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Users;
import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.view.SwitchButton;

/**
 * 员工添加、员工信息编辑界面
 */
public class UsersAddActivity extends OldBaseActivity implements
        android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView nameView, phoneView;
    private SwitchButton statusSwitch;
    private Button actionButton;
    private View statusLayout;

    /**
     * Read from the "type" extra, defaulting to -1 when absent; only add mode uses it, for the
     * toolbar title and for addStaff.
     */
    private int userType;// 员工类型
    private Users user;// 有则编辑员工信息；否则添加员工
    /**
     * Set only from the phone-input result, together with the phone, so it stays null until that
     * screen returns OK.
     */
    private String verifyCode;// 验证码

    /**
     * These request codes let onActivityResult tell the two input screens apart; results with any
     * other code update no view.
     */
    private static final int REQUEST_NAME_INPUT = 9001;
    private static final int REQUEST_PHONE_INPUT = 9002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userType = getIntent().getIntExtra("type", -1);
        // A null user here selects add mode for the whole life of the activity.
        user = (Users) getIntent().getSerializableExtra("user");
        setContentView(R.layout.activity_users_add);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Runs after super.onCreateOptionsMenu, so the title and save label are applied each time
        // the menu is built.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        // Edit mode titles the screen from the user's own staff type rather than the "type" extra.
        if (user != null) {// 编辑员工信息
            setToolbarTitle(Constant.Account.getName(user.getStaffType()));
        } else {// 添加员工
            // Only add mode gets the save label.
            setMenuOneTitle("保存");
            setToolbarTitle(Constant.Account.getName(userType));
        }
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Edit mode saves only the name; add mode validates and creates the staff member.
        if (user != null)
            updateUserName();
        else
            ensureToast();
    }

    @Override
    public void initView() {
        nameView = (TextView) findViewById(R.id.usersAddName);
        phoneView = (TextView) findViewById(R.id.usersAddPhone);
        statusLayout = findViewById(R.id.llStatus);
        statusSwitch = (SwitchButton) findViewById(R.id.statusBtn);
        actionButton = (Button) findViewById(R.id.deleteBtn);

        findViewById(R.id.usersAddPhoneBtn).setOnClickListener(this);
        findViewById(R.id.usersAddNameBtn).setOnClickListener(this);

        if (user != null) {// 编辑员工
            nameView.setText(user.getUserName());
            phoneView.setText(user.getUserPhone());
            // Clearing the side drawables matches onClick, which opens no input screen when a user
            // is present.
            phoneView.setCompoundDrawables(null, null, null, null);
            nameView.setCompoundDrawables(null, null, null, null);

            // Staff status 0 shows as on, the same value onCheckedChanged sends for checked.
            statusSwitch.setChecked(user.getStaffStatus() == 0);
            statusLayout.setVisibility(View.VISIBLE);
            statusSwitch.setOnClickListener(this);

            // The stored id is a String and is compared with the numeric user id as text, so a
            // stored "15" matches user id 15. The second test blocks a type-2 account from
            // changing a type-3 staff member.
            if (AppPrefs.getUserId(this).equals(String.valueOf(user.getUserId()))
                    || (AppPrefs.getUserType(this) == 2 && user
                    .getStaffType() == 3)) {// 编辑本人信息，或当前账号类型为2且员工类型为3时，不可修改状态
                // With the switch disabled, no checked listener and a hidden action button,
                // neither enableStaff nor deleteStaff can be reached from this screen.
                statusSwitch.setEnabled(false);
            } else {
                // Attached after setChecked above, so filling in the initial state does not send
                // an enableStaff request.
                statusSwitch.setOnCheckedChangeListener(this);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.usersAddNameBtn:// 姓名
                // Input screens open only in add mode; in edit mode these taps do nothing.
                if (user == null) {
                    it.setClass(this, InputTextActivity.class);
                    it.putExtra("title", "姓名");
                    it.putExtra("hint", "请输入姓名");
                    // Empty text starts the name input blank each time.
                    it.putExtra("text", "");
                    startActivityForResult(it, REQUEST_NAME_INPUT);
                }
                break;
            case R.id.usersAddPhoneBtn:// 手机号
                if (user == null) {
                    // UserPhoneCodeActivity is expected to return "phone" and "code" extras, which
                    // are read below.
                    it.setClass(this, UserPhoneCodeActivity.class);
                    startActivityForResult(it, REQUEST_PHONE_INPUT);
                }
                break;
            // deleteBtn is the view held in actionButton, visible only for editable staff.
            case R.id.deleteBtn:
                applyStaffSetting();
                break;
            default:
                break;
        }
    }

    // 处理姓名、手机号输入结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves the views and verifyCode unchanged, and data is read only on
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME_INPUT:
                    String nameText = data.getStringExtra("resultText");
                    nameView.setText(nameText);
                    break;
                case REQUEST_PHONE_INPUT:
                    String phone = data.getStringExtra("phone");
                    // The code is kept for addStaff, while the phone is only displayed and later
                    // re-read from the view.
                    verifyCode = data.getStringExtra("code");
                    phoneView.setText(phone);
                    break;
            }
            // In edit mode any OK result saves the name immediately.
            if (user != null)
                updateUserName();
        }
    }

    // 保存
    private void ensureToast() {
        // Values are read back from the views, so they are exactly what the input screens
        // returned.
        String name = nameView.getText().toString();
        String phone = phoneView.getText().toString();

        // The name is checked before the phone, so only one toast shows per attempt.
        if (StringUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("请输入11位手机号码");
            return;
        }

        // The phone and verifyCode come from the same input result, so a valid phone normally has
        // its code alongside it.
        UserApi2.addStaff(this, name, phone, verifyCode, userType, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                // Success shows a toast, sets RESULT_OK so the caller can refresh, and closes the
                // screen.
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable err) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Together with onStart, this shows the loading dialog for the duration of the
                // request.
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }
        });
    }

    // 修改姓名
    private void updateUserName() {
        // Only the name is checked and sent; the phone is not editable in this mode.
        String name = nameView.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        // The name update is keyed by user id, whereas deleteStaff and enableStaff use the staff
        // id.
        UserApi2.updateStaffName(this, user.getUserId(), name, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                showToast("更新成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable err) {

            }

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
        });
    }

    private void applyStaffSetting() {
        // The action button maps to deleteStaff by staff id; on success the screen closes with
        // RESULT_OK.
        UserApi2.deleteStaff(this, user.getStaffId(), new ApiCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                showToast("设置成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable err) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                loadingDialog.show();
                super.onStart();
            }
        });
    }

    /**
     * A checked switch sends status 0 and an unchecked one sends 2, so switching off sends 2.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The screen stays open after the call. RESULT_OK is set in onStart, so it is set whether
        // the call succeeds or fails.
        UserApi2.enableStaff(this, user.getStaffId(), isChecked ? 0 : 2,
                new ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onSuccess(JSONObject obj) {
                        // The screen is not finished here, so the switch keeps the state the user
                        // chose.
                        showToast("设置成功");
                    }

                    @Override
                    public void onError(Throwable err) {

                    }
                });
    }
}

/*
 * Lets a user enter an 8-character invite code that upgrades their shop, and offers a button that
 * opens the phone dialer with a fixed number. On a successful upgrade it clears SharedStorage and
 * returns to LoginIndexActivity, clearing the screens above it. It then posts an ExitEvent and
 * finishes, so the user has to log in again.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.ExitEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi;
import org.selvivik.teahouse.utils.SharedStorage;

public class InviteActivity extends BaseActivity {
    /**
     * Assigned by InviteActivity_ViewBinding; it stays null until that binding has run.
     */
    @BindView(R.id.inviteText)
    EditText inviteText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initMenu() {
        setToolbarTitle("填写邀请码");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {

    }

    /**
     * Both the submit button and the phone link go through this one handler, switched on view id.
     */
    @OnClick({R.id.inviteBtn, R.id.invitePhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.inviteBtn:
                ensureToast();
                break;
            case R.id.invitePhone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-55501234"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void ensureToast() {
        String code = inviteText.getText().toString();
        // Any length other than exactly 8, including an empty field, shows the same prompt and
        // sends nothing.
        if (StringUtils.isEmpty(code) || code.length() != 8) {
            showToast("请输入邀请码");
            return;
        }
        // showLoading and hideLoading bracket the request whatever its outcome.
        UserApi.upgradeShop(this, code, new ApiClient.ApiCallback() {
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                showToast("邀请码使用成功,请重新登录");
                // Clearing stored data removes the current session, which is why the toast tells
                // the user to log in again.
                new SharedStorage(InviteActivity.this).clear();
                Intent intent = new Intent(InviteActivity.this, LoginIndexActivity.class);
                // With CLEAR_TOP, if LoginIndexActivity is already in the task, the activities
                // above it are removed instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The ExitEvent is posted for any subscribers before this screen finishes.
                EventBus.getDefault().post(new ExitEvent());
                finish();
            }
        });
    }
}

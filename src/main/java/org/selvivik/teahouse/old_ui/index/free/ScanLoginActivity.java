/*
 * Confirms a cashier-side login using the key that came with the launching intent. The key is read
 * in initViews, and the login button sends it through UserApi2.scanLogin, showing a loading
 * indicator from the callback's start to its finish. On success it shows a toast, stores the
 * scan-login flag as 1 in AppPrefs and closes; the cancel button just closes.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.view.View;

import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.utils.AppPrefs;

public class ScanLoginActivity extends BaseActivity {

    private String loginKey;

    @Override
    public void initViews() {
        // getStringExtra gives null when the intent has no "key" extra, and that null is passed on
        // to scanLogin unchanged.
        loginKey = getIntent().getStringExtra("key");
    }

    @Override
    public void initMenu() {
        setToolbarTitle("登录收银端");
        setBackRes(R.drawable.return_back);
    }

    @OnClick({R.id.loginBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.loginBtn:
                UserApi2.scanLogin(this, loginKey, new ApiClient.ApiCallback(){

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
                    public void onSuccess(JSONObject result) {
                        showToast("收银端登录成功");
                        // The flag is written before finish() so it is already stored when the
                        // activity closes.
                        AppPrefs.setUserScanLogin(ScanLoginActivity.this, 1);
                        finish();
                    }

                    @Override
                    public void onError(Throwable exception) {

                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_login;
    }

    @Override
    public void initData() {
    }
}

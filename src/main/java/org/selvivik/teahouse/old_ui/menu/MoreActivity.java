/*
 * Shows a screen with the installed version name and code, a shared QR image loaded from a remote
 * address, a share action in the toolbar and an update button. The toolbar is set up from
 * onCreateOptionsMenu, and the share icon opens a SharedDialog that is kept for reuse. Tapping the
 * update button calls ensureToast, which asks the server for the latest version and compares its
 * code with the installed one. onActivityResult passes every result on to UMShareAPI so that share
 * flows started from the dialog can finish.
 */
package org.selvivik.teahouse.old_ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.update.Version;
import com.sylevel.library.utils.AppUtils;
import com.umeng.socialize.UMShareAPI;

import java.text.MessageFormat;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;
import org.selvivik.teahouse.utils.NoticeDialog;

public class MoreActivity extends OldBaseActivity implements View.OnClickListener {
    /**
     * Created on the first share tap and reused on later taps, so its content is fixed to the
     * values given here.
     */
    private SharedDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Toolbar setup runs each time the options menu is created, and returning true keeps that
        // menu shown.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("更多");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.share);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // The first tap builds the dialog with the launcher icon as a resource thumbnail, and only
        // later taps reach show() on that same instance.
        if (shareDialog == null) {
            shareDialog = new SharedDialog(this
                    , "示例茶馆"
                    , "示例茶馆"
                    , R.mipmap.ic_launcher
                    , "http://www.shop.example/app/appinfo.html");
        } else {
            shareDialog.show();
        }
    }

    @Override
    public void initView() {
        TextView codeText = findViewById(R.id.cur_version_code_text);
        ImageView share = findViewById(R.id.shared_image_view);
        findViewById(R.id.update_btn).setOnClickListener(this);

        GlideHelper.getRequestManager(this)
                .load("http://static.shop.example/image/app/qrcode_share.jpg")
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture)
                .into(share);

        // MessageFormat puts the version name into {0} and the code into {1}, so name "1.2" and
        // code 12 give "For android V1.2 build 12".
        codeText.setText(MessageFormat.format("For android V{0} build {1}"
                , AppUtils.getVersionName(this)
                , AppUtils.getVersionCode(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs this result to finish a share that launched another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.update_btn) {
            ensureToast();
        }
    }

    /**
     * Nothing changes on screen when the response has no "data" object or when onError runs.
     */
    private void ensureToast() {
        ShopApi.checkVersion(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optInt gives 0 for a missing code, so a response without one never leads to
                    // an update dialog.
                    int vc = data.optInt("code");
                    int type = data.optInt("type");
                    String version = data.optString("version");
                    String url = data.optString("url");
                    String note = data.optString("note");

                    // The comparison is strict: with 12 installed, a server code of 13 opens the
                    // update notice and a code of 12 shows the up-to-date toast.
                    if (AppUtils.getVersionCode(MoreActivity.this) < vc) {
                        Version upVersion = new Version(version, note, url, vc, type);
                        NoticeDialog.showUpdate(MoreActivity.this, upVersion);
                    } else {
                        showToast("已经是最新版本了");
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}

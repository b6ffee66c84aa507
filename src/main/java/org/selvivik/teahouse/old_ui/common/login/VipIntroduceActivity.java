/*
 * Shows a fixed introduction layout with a titled toolbar and a back icon. Tapping the invitePhone
 * view opens the phone dialer in a new task, prefilled with a fixed number; ACTION_DIAL only fills
 * in the number and does not place the call.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.content.Intent;
import android.net.Uri;

import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;

import org.selvivik.teahouse.R;

public class VipIntroduceActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_introduce;
    }


    @Override
    public void initViews() {

    }


    @Override
    public void initMenu() {
        setToolbarTitle("普及版");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.invitePhone)
    public void onViewClicked() {

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }
}

/*
 * Gift activity screen that reads the Act passed in the "act" extra. It shows the joined image and
 * the next time when isIsJoin is true, and the other image otherwise. Tapping the image sends a
 * join request, with the loading dialog shown for the request's duration. A successful join shows
 * a toast, sets RESULT_OK and closes the screen.
 */
package org.selvivik.teahouse.old_ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Act;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;

public class MoneyActivity extends OldBaseActivity implements View.OnClickListener {

    private Act act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the extra is missing; AccountActivity starts this screen only after its act is
        // non-null.
        act = (Act) intent.getSerializableExtra("act");
        setContentView(R.layout.activity_money);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("年年送");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        ImageView moneyPic = (ImageView) findViewById(R.id.moneyPic);
        moneyPic.setOnClickListener(this);
        TextView nextTimeText = (TextView) findViewById(R.id.moneyNextTime);
        // A null act takes the not-joined branch and leaves the next-time text untouched.
        if (act != null && act.isIsJoin()) {
            moneyPic.setImageResource(R.drawable.voucher);
            nextTimeText.setText(act.getNextTime());
        } else {
            moneyPic.setImageResource(R.drawable.vouchers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneyPic:
                // The tap sends the join request whatever state the image shows.
                joinActivity();
                break;
        }
    }

    private void joinActivity() {
        // act.getActivityId() is read directly, so this needs the act extra to have been present.
        ShopApi.joinActivity(this, act.getActivityId(), new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject data) {
                showToast("领取成功");
                // AccountActivity starts this screen with request 1001 and reloads only for 1002,
                // so this result triggers no reload there.
                setResult(RESULT_OK);
                finish();
            }

            // An error leaves the screen open and shows no message.
            @Override
            public void onError(Throwable e) {

            }
        });
    }
}

/*
 * Shows a static notice screen, titled with the notice heading and a back icon, opened from the
 * payment code screen's right menu text; it loads no data.
 */
package org.selvivik.teahouse.old_ui.option;

import com.sylevel.library.ui.BaseActivity;

import org.selvivik.teahouse.R;

public class PayCodeNoticeActivity extends BaseActivity {
    @Override
    public void initViews() {

    }

    @Override
    public void initMenu() {
        setToolbarTitle("声明");
        setBackRes(R.drawable.return_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_coed_notice;
    }

    @Override
    public void initData() {

    }
}

/*
 * Hosts the waiter's TableFragment in the container of the waiter main layout, so the boss can
 * view tables. initPresenter sets up the status bar. initView adds the fragment only when the
 * container is empty, so recreating the activity does not stack a second copy.
 */
package org.selvivik.teahouse.old_ui.index.vip;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quarovia.library.ui.BaseActivity;

import org.jetbrains.annotations.Nullable;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.waiter.TableFragment;
import org.selvivik.teahouse.utils.StatusBarUtils;

/**
 * 功能:老板查看桌台
 */
public class BossTableActivity extends BaseActivity {
    @Override
    public void initPresenter() {
        StatusBarUtils.initStatusBar(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) != null) return;
            final TableFragment content = TableFragment.isReady();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, content);
            // This commits even after the activity state has been saved, accepting that the add
            // may be lost on restore.
            transaction.commitAllowingStateLoss();
    }

    @Override
    public int getResId() {
        return R.layout.activity_waiter_main;
    }

    @Override
    public void initBar() {

    }
}

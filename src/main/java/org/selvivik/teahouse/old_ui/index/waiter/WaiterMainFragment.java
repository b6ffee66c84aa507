/*
 * Hosts one of two child fragments in R.id.container and picks between them by the waiter's work
 * status: status 1 shows TableFragment, and any other value shows WaiterHomeFragment. initData
 * registers with EventBus and reads the stored status, and initView shows the matching page. A
 * later WaiterSignEvent switches pages the same way. Each child is created on its first display
 * and afterwards only hidden or shown, so its state survives switching.
 */
package org.selvivik.teahouse.old_ui.index.waiter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarovia.library.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.HomeRefreshEvent;
import org.selvivik.teahouse.event.WaiterSignEvent;
import org.selvivik.teahouse.utils.AppPrefs;

public class WaiterMainFragment extends BaseFragment {
    private Fragment                    waiterHomeFragment;
    /**
     * Stays -1 until initData reads the saved status; only the value 1 selects the table page.
     */
    private int                         signStatus = -1;
    private Fragment tableFragment;

    public static WaiterMainFragment isReady() {
        return new WaiterMainFragment();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        signStatus = AppPrefs.getWorkStatus(getBaseActivity());
    }

    @Override
    public void initView(View contentView) {
        // If signStatus is still -1 here, the else branch shows the home page.
        if (signStatus == 1){
            showPage(1, tableFragment);
        }else {
            showPage(0, waiterHomeFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showPage(int position, Fragment toFragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Every existing child is hidden first, so after commit only toFragment is visible.
        hideFragments(ft);
        // 如果fragment为空，则创建一个并添加到界面上
        if (toFragment == null) {
            switch (position) {
            case 0:
                waiterHomeFragment = WaiterHomeFragment.isReady();
                toFragment = waiterHomeFragment;
                break;
            case 1:
                tableFragment = TableFragment.isReady();
                toFragment = tableFragment;
                break;
            default:
                break;
            }
            // Added rather than replaced, so the other child stays in the manager and keeps its
            // state while hidden.
            ft.add(R.id.container, toFragment);
        } else {
            // 如果fragment不为空，则直接将它显示出来
            ft.show(toFragment);
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (waiterHomeFragment != null) {
            ft.hide(waiterHomeFragment);
        }
        if (tableFragment != null){
            ft.hide(tableFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // 系统会自动恢复Fragment 因此恢复后要赋值
        if (waiterHomeFragment == null && fragment instanceof WaiterHomeFragment) {
            waiterHomeFragment = (WaiterHomeFragment) fragment;
        }
        // The null checks keep an already-held reference from being overwritten when another
        // instance of the same type attaches.
        if (tableFragment == null && fragment instanceof TableFragment){
            tableFragment = (TableFragment) fragment;
        }
    }

    @Subscribe
    public void onEventMainThread(HomeRefreshEvent event) {

    }

    @Subscribe
    public void onEventMainThread(WaiterSignEvent event) {
        // The event's status replaces the in-memory value only; the same branch as in initView
        // then picks the page.
        signStatus = event.getStatus();
        if (signStatus == 1){
            showPage(1, tableFragment);
        }else {
            showPage(0, waiterHomeFragment);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_waiter_main;
    }
}

/*
 * Base fragment that keeps one inflated root view across view recreation and installs its layout's
 * toolbar as the host activity's action bar. onCreate calls initData before any view exists.
 * onCreateView inflates getLayoutId, binds ButterKnife, sets up the toolbar and calls initViews,
 * but only the first time. The host must be a BaseActivity, since toasts and loading dialogs are
 * forwarded to it, and only while the fragment is added and not being removed. If a toolbar is
 * present, onCreateOptionsMenu replaces the menu with base_menu and calls onMenuCreated, and only
 * after that do the menu setters work.
 */
package com.sylevel.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sylevel.library.R;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.MyToolBar;

public abstract class BaseFragment extends Fragment  implements ToolbarView{
    /**
     * Inflated once and kept for the fragment's life, then returned again by each later
     * onCreateView.
     */
    protected View rootView;
    protected MyToolBar toolbar;
    private MenuItem menuOne, menuTwo;
    private MenuItem menuSearch;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu, such as the ones the host activity inflated, so only
        // this fragment's base_menu shows.
        menu.clear();
        if (toolbar != null) {
            inflater.inflate(R.menu.base_menu, menu);
            menuOne = menu.findItem(R.id.menu_one);
            menuTwo = menu.findItem(R.id.menu_two);
            menuSearch = menu.findItem(R.id.menu_search);
            onMenuCreated();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so initData cannot touch views.
        initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != rootView) {
            // A reused root view may still be attached to its previous container. It must be
            // detached before the framework adds it again, because adding a view that already has
            // a parent throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflateView(inflater, container);
            // Binding and initViews run only on the first inflation, so a recreated view keeps its
            // earlier setup.
            ButterKnife.bind(this, rootView);
            toolbar = (MyToolBar) rootView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // Without this, the framework would not call this fragment's onCreateOptionsMenu.
                setHasOptionsMenu(true);
                // Casts the host to BaseActivity. A host of any other type throws
                // ClassCastException here.
                getBaseActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        barLeftClick(view);
                    }
                });
                toolbar.setOnMenuItemClickListener(menuItemClickListener);
            }
            initViews(rootView);
        }
        return rootView;
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    private boolean isActive() {
        // True only while the fragment is attached and not being removed. The forwarding methods
        // below drop their calls otherwise.
        return isAdded() && !isRemoving();
    }

    public abstract int getLayoutId();
    public abstract void initViews(View view);

    public BaseActivity getBaseActivity() {
        // Returns null when the fragment is detached, because getActivity does.
        return (BaseActivity) getActivity();
    }

    /**
     * 重写此方法可监听菜单的创建
     */
    public void onMenuCreated() {

    }

    @Override
    public void showToast(String hint) {
        if(isActive()) {
            getBaseActivity().showToast(hint);
        }
    }

    @Override
    public void showToastWithDuration(String text, int duration) {
        if(isActive()){
            getBaseActivity().showToastWithDuration(text,duration);
        }
    }

    @Override
    public void showSearchItem() {
        menuSearch.setVisible(true);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbar.setMyTitle(title);
    }

    @Override
    public void barLeftClick(View view) {
        // Closes the whole host activity, not only this fragment.
        getBaseActivity().finish();
    }

    @Override
    public void setBackRes(int backRes) {
        toolbar.setNavigationIcon(backRes);
    }

    @Override
    public void setMenuOneIcon(int iconRes) {
        menuOne.setVisible(true);
        menuOne.setIcon(iconRes);
    }

    @Override
    public void setRightText(String rightText) {
        menuOne.setVisible(true);
        menuOne.setTitle(rightText);
    }

    @Override
    public void setTitleWithColor(String title, int color) {
        menuOne.setVisible(true);
        menuOne.setTitle(title);
        menuOne.setIcon(color);
    }

    @Override
    public void setMenuTwoIcon(int iconRes) {
        menuTwo.setVisible(true);
        menuTwo.setIcon(iconRes);
    }

    @Override
    public void setLeftText(String leftText) {
        menuTwo.setVisible(true);
        menuTwo.setTitle(leftText);
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {

    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if ((item.getTitle() != null && !StringUtils.isEmpty(item.getTitle().toString())) || item.getIcon() != null) {
                if (item.getItemId() == R.id.menu_one) {
                    onMenuOneClick(item);
                }
                if (item.getItemId() == R.id.menu_two) {
                    onMenuTwoClick(item);
                }
                return true;
            }
            return true;
        }
    };

    @Override
    public void onMenuTwoClick(MenuItem menuItem) {

    }

    @Override
    public void showLoading() {
        if(isActive()) {
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void showLoading(String title) {
        if(isActive()) {
            getBaseActivity().showLoading(title);
        }
    }

    @Override
    public void hideLoading() {
        if(isActive()) {
            getBaseActivity().hideLoading();
        }
    }

    public abstract void initData();
}

/*
 * Base activity for screens with an optional toolbar (view id toolbar), with shared helpers for a
 * loading dialog, a toast and two menu slots. onCreate sets the layout from getLayoutId, which
 * also wires the toolbar, then binds ButterKnife views and calls initViews and initData in that
 * order. Menu items come from base_menu when the options menu is built, and initMenu runs only
 * then and only if a toolbar was found, so the menu setters must not be called earlier. Navigation
 * clicks go to barLeftClick and menu clicks to the overridable onMenuOneClick and onMenuTwoClick
 * hooks.
 */
package com.sylevel.library.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.sylevel.library.R;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.MyToolBar;
import com.sylevel.library.view.ProgressDialogHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements ToolbarView {
    protected MyToolBar toolbar;
    /**
     * One toast, created lazily by ensureToast and reused by every show call.
     */
    private Toast toast;

    /**
     * Set by onCreateOptionsMenu. They stay null until the menu is created, or for good if the
     * layout has no toolbar, so every menu setter below depends on that having run.
     */
    private MenuItem menuOne, menuTwo;
    private MenuItem menuSearch;
    /**
     * Handle returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the overridden setContentView below, so the toolbar is found and installed as the
        // action bar before views are bound.
        setContentView(getLayoutId());
        // Binding after the layout is set lets annotated fields resolve, so initViews and initData
        // can use them.
        unbinder= ButterKnife.bind(this);
        initViews();
        initData();
    }

    protected abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initMenu();
    public abstract void initData();
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The layout may have no toolbar. Then toolbar stays null, no listeners are attached, and
        // onCreateOptionsMenu inflates nothing.
        toolbar = (MyToolBar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    barLeftClick(view);
                }
            });
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }
    /**
     * Shared loading dialog, created by whichever of showLoading() or showLoading(String) runs
     * first and reused afterwards. The title passed to showLoading(String) only takes effect if
     * that call creates the dialog.
     */
    public Dialog loadingDialog = null;
    @Override
    public void showLoading() {
        if(loadingDialog==null){
            loadingDialog = ProgressDialogHelper.createCancelable(BaseActivity.this,"请稍候…",true);
        }
        loadingDialog.show();
    }
    @Override
    public void showLoading(String title) {
        if(loadingDialog==null){
            loadingDialog = ProgressDialogHelper.createCancelable(BaseActivity.this,title,true);
        }
        loadingDialog.show();
    }
    @Override
    public void hideLoading(){
        // Does nothing if showLoading has never created a dialog, and dismisses only while the
        // dialog is showing.
        if(loadingDialog==null){
            return;
        }else {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (toolbar != null) {
            // Every toolbar activity inflates the same base_menu. Subclasses pick slots in
            // initMenu, and each setter below makes its slot visible.
            getMenuInflater().inflate(R.menu.base_menu, menu);
            menuOne = menu.findItem(R.id.menu_one);
            menuTwo = menu.findItem(R.id.menu_two);
            menuSearch = menu.findItem(R.id.menu_search);
            initMenu();
        }
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }
    public SearchView getSearchView() {
        // Casts the action view of menu_search to SearchView. This is valid only after
        // onCreateOptionsMenu has set menuSearch.
        return (SearchView) MenuItemCompat.getActionView(menuSearch);
    }
    public MenuItem getSearchMenuItem() {
        return menuSearch;
    }
    @Override
    public void showSearchItem() {
        menuSearch.setVisible(true);
    }


    @Override
    public void setToolbarTitle(String title) {
        // Needs a toolbar in the layout, because toolbar is null otherwise.
        toolbar.setMyTitle(title);
    }

    @Override
    public void barLeftClick(View view) {
        // By default, navigation closes the activity. Subclasses override this to change it.
        finish();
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
    public void setTitleWithColor( String title, int color) {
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

    @SuppressLint("ShowToast")
    private void ensureToast() {
        if (toast == null) {
            // The empty text and short duration are placeholders, because each show call sets both
            // before showing.
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showToast(String hint) {
        ensureToast();
        // Resets the duration because showToastWithDuration may have changed it on the shared
        // toast.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(hint);
        toast.show();
    }

    @Override
    public void showToastWithDuration(String text, int duration) {
        ensureToast();
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {

    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only items with a non-empty title or an icon are dispatched. The click is reported
            // as handled in both branches.
            if ((item.getTitle() != null && !StringUtils.isEmpty(item.getTitle().toString())) || item.getIcon() != null) {
                if (item.getItemId() == R.id.menu_one) {
                    // menu_one goes to onMenuOneClick and menu_two to onMenuTwoClick; both are empty
                    // hooks here for subclasses to override.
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
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so they stop when the screen closes.
        OkGo.getInstance().cancelTag(this);
        if (loadingDialog != null) {
            // The dialog exists only if showLoading has run, hence the null check.
            loadingDialog.dismiss();
        }
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
        System.gc();
        super.onDestroy();
    }
    public MenuItem getMenuOne() {
        return menuOne;
    }

    public MenuItem getMenuTwo() {
        return menuTwo;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume, so the analytics agent gets both the start and the
        // end of each visit.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

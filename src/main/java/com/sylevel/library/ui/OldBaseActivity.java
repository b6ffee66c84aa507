/*
 * Older base activity with a toolbar, two menu slots, a search item, a shared toast and a loading
 * dialog. onCreate hides the soft keyboard and creates the loading dialog. Subclasses then call
 * setContentView, which runs initView before the toolbar is looked up and installed. initToolbar
 * runs from onCreateOptionsMenu only if a toolbar exists, and only after that do the menu setters
 * work. Menu clicks are routed to onMenuOneClick and onMenuTwoClick and navigation clicks to
 * barLeftClick. onDestroy cancels OkGo requests tagged with the activity.
 */
package com.sylevel.library.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.sylevel.library.R;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.MyToolBar;
import com.sylevel.library.view.ProgressDialogHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class OldBaseActivity extends AppCompatActivity {
    protected MyToolBar toolbar;
    protected MenuItem menuOne, menuTwo;
    private Toast toast;
    protected MenuItem menuSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Created here, so onDestroy can dismiss it without a null check.
        loadingDialog = ProgressDialogHelper.createCancelable(this,"请稍候…",true);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // initView runs before the toolbar field is set, so it must not use toolbar or the menu
        // items.
        initView();
        toolbar = (MyToolBar) this.findViewById(R.id.toolbar);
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
    public Dialog loadingDialog = null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (toolbar != null) {
            getMenuInflater().inflate(R.menu.base_menu, menu);
            menuOne = menu.findItem(R.id.menu_one);
            menuTwo = menu.findItem(R.id.menu_two);
            menuSearch = menu.findItem(R.id.menu_search);
            // Subclass hook for filling the menu slots with the setters below.
            initToolbar();
        }
        return true;
    }
    public MenuItem getMenuSearch() {
        return menuSearch;
    }
    public void showSearchItem() {
        menuSearch.setVisible(true);
    }
    public void setToolbarTitle(String title) {
        toolbar.setMyTitle(title);
    }

    public void barLeftClick(View view) {
        finish();
    }

    public void setNavigationIcon(int backRes) {
        toolbar.setNavigationIcon(backRes);
    }
    public void setMenuOneIcon(int menuRes) {
        menuOne.setVisible(true);
        menuOne.setIcon(menuRes);
    }
    public void setMenuOneTitle(String title) {
        menuOne.setVisible(true);
        menuOne.setTitle(title);
    }
    public void setMenuOneTitleAndIcon( String title, int color) {
        menuOne.setVisible(true);
        menuOne.setTitle(title);
        menuOne.setIcon(color);
    }
    public void setMenuTwoIcon(int backRes) {
        menuTwo.setVisible(true);
        menuTwo.setIcon(backRes);
    }

    public void setMenuTwoTitle(String leftText) {
        menuTwo.setVisible(true);
        menuTwo.setTitle(leftText);
    }

    public String getPageName() {
        // Returns the simple class name, for example InputTextActivity.
        return getClass().getSimpleName();
    }

    @SuppressLint("ShowToast")
    private void ensureToast() {
        if (toast == null) {
            // The LENGTH_LONG here is overwritten by the duration each show call sets.
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public void showToast(String hint) {
        ensureToast();
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(hint);
        toast.show();
    }
    public void showToastWithDuration(String text, int duration) {
        ensureToast();
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }


    public void onMenuOneClick(MenuItem menuItem) {

    }
    public void onMenuTwoClick(MenuItem menuItem) {

    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Dispatches only items with a non-empty title or an icon. The click counts as handled
            // either way.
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

    public abstract void initView();

    public abstract void initToolbar();

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Dismisses the dialog created in onCreate.
        loadingDialog.dismiss();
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
        // Reports the pause to the analytics agent, paired with MobclickAgent.onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

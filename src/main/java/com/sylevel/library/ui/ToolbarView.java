/*
 * Package-private contract for a screen with a toolbar: back icon, title, two menu icons with
 * click hooks, left and right text, a loading indicator and toasts.
 */
package com.sylevel.library.ui;

import android.view.MenuItem;
import android.view.View;

interface ToolbarView {

    void showSearchItem();
    void hideLoading();
    void showLoading();
    void onMenuOneClick(MenuItem menuItem);
    void onMenuTwoClick(MenuItem menuItem);
    void barLeftClick(View view);

    void setBackRes(int res);
    void setMenuOneIcon(int res);
    void showLoading(String title);
    void setTitleWithColor(String title, int color);

    void setMenuTwoIcon(int res);
    void setToolbarTitle(String title);
    void showToastWithDuration(String text, int duration);

    void setLeftText(String title);
    void setRightText(String title);

    void showToast(String hint);
}
